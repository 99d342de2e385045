/*
 * Builds push frames by hand and feeds them to one PushStackParser in slices, as successive socket
 * reads would arrive. The first test checks that bytes of an incomplete frame are held between
 * calls and that each complete frame comes out once. The second checks that a frame with the wrong
 * version yields nothing and that a later frame still parses. The parser is reset before each test
 * so no cached bytes carry over from an earlier one.
 */
package com.qihoo.pushsdk.stack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.pushsdk.message.PushMessage;
import com.qihoo.pushsdk.message.PushPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushStackParserTest {
    private final PushStackParser parser = new PushStackParser();

    @Before
    public void setUp() {
        parser.reset();
    }

    /** version 5, opCode, properties; with a body, the data length and one payload {id, appId, len, body}. */
    private static byte[] frame(int opCode, String props, long id, int appId, byte[] body) throws Exception {
        byte[] p = props.getBytes("UTF-8");
        // Six header bytes for three shorts, the property bytes, and with a body 4 for the data
        // length plus 16 for id (8), appId (4) and body length (4). For "mid:7\n" and a 10-byte
        // body that is 6 + 6 + 4 + 16 + 10 = 42.
        ByteBuffer b = ByteBuffer.allocate(6 + p.length + (body == null ? 0 : 4 + 16 + body.length));
        b.putShort((short) 5).putShort((short) opCode).putShort((short) p.length).put(p);
        if (body != null) {
            // The data length covers the 16-byte payload header and the body but not its own 4
            // bytes.
            b.putInt(16 + body.length).putLong(id).putInt(appId).putInt(body.length).put(body);
        }
        // ByteBuffer writes big-endian by default, so every short, int and long is stored high
        // byte first.
        return b.array();
    }

    private List parse(byte[] bytes, int from, int to) {
        // Copying the slice gives the parser a buffer that starts at 0 and holds exactly to minus
        // from bytes.
        return parser.parse(ByteBuffer.wrap(Arrays.copyOfRange(bytes, from, to)), to - from);
    }

    @Test
    public void framesSplitOverReadsAreEachDeliveredOnce() throws Exception {
        // Frame a has no body, and its addr value holds further colons, so the parser must split
        // each property line at its first colon only.
        byte[] a = frame(4, "addr:10.0.0.1:5000\nttl:60\n", 0, 0, null);
        byte[] body = "hello push".getBytes("UTF-8");
        byte[] b = frame(2, "mid:7\n", 77L, 1078, body);
        byte[] stream = new byte[a.length + b.length];
        System.arraycopy(a, 0, stream, 0, a.length);
        System.arraycopy(b, 0, stream, a.length, b.length);

        // first read: frame a whole and frame b up to the middle of its payload
        int cut = a.length + b.length - 4;
        // The cut leaves the last 4 bytes of b's body unread, so only a can be complete after this
        // call.
        List first = parse(stream, 0, cut);
        assertEquals(1, first.size());
        PushMessage ma = (PushMessage) first.get(0);
        assertEquals(4, ma.getOpCode());
        assertEquals("10.0.0.1:5000", ma.getProperty("addr"));
        assertEquals("60", ma.getProperty("ttl"));

        // second read completes frame b: only b comes out, a is not delivered again
        List second = parse(stream, cut, stream.length);
        assertEquals(1, second.size());
        PushMessage mb = (PushMessage) second.get(0);
        assertEquals(2, mb.getOpCode());
        assertEquals("7", mb.getProperty("mid"));
        PushPayload payload = mb.getPayloads().get(0);
        assertEquals(77L, payload.getId());
        assertEquals(1078, payload.getAppId());
        assertArrayEquals(body, payload.getBody());
    }

    @Test
    public void badVersionDropsCachedBytesAndParsingGoesOn() throws Exception {
        byte[] bad = frame(4, "k:v\n", 0, 0, null);
        bad[1] = 4; // version 4
        // The low byte of the big-endian version short was changed, so the parser must reject the
        // frame and return an empty list.
        assertTrue(parse(bad, 0, bad.length).isEmpty());

        byte[] ping = frame(1, "", 0, 0, null);
        // Only the first 4 bytes of the 6-byte ping frame are given, the version and opCode 1, and
        // the parser is still expected to emit one message whose op property is "1".
        List out = parse(ping, 0, 4);
        assertEquals(1, out.size());
        assertEquals("1", ((PushMessage) out.get(0)).getProperty("op"));
    }
}
