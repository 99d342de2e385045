/*
 * Reassembles push frames from a byte stream that may arrive in pieces: each parse call appends
 * the new bytes to one static 5 MiB cache, rewinds it to 0, and walks it as a state machine keyed
 * on the buffer position. A frame is a version/opCode header, a text property block, and for most
 * opcodes a length-prefixed run of payload records. When a frame completes with bytes left over,
 * dropParsed shifts the rest to the cache start so the next frame begins at position 0. When bytes
 * run out mid-frame the method returns and keeps them, so the next parse call rereads that frame
 * from its start. reset empties the cache after a bad header, an exception or a frame that ends
 * exactly at the limit.
 */
package com.qihoo.pushsdk.stack;

import android.text.TextUtils;

import com.qihoo.pushsdk.message.PushMessage;
import com.qihoo.pushsdk.message.PushPayload;
import com.qihoo.pushsdk.parser.PushParser;
import com.qihoo.pushsdk.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushStackParser implements PushParser {

    /**
     * Static, so every instance shares it; the bytes between position and limit are the buffered,
     * not yet parsed input, the capacity is 5 * 1024 * 1024 = 5,242,880 bytes, and the static
     * block sets limit 0 so it starts empty.
     */
    private static ByteBuffer cacheBuffer = ByteBuffer.allocate(1024 * 1024 * 5);;

    static {
        ((Buffer) cacheBuffer).limit(0);
    }

    /**
     * The first len bytes of input's backing array are appended to the cache before parsing, so a
     * partial frame left by an earlier call can be completed here; the result holds only completed
     * frames and may be empty.
     */
    @Override
    public List  parse(ByteBuffer input, int len) {
        return this.parseMessages(appendToBuffer(input, len));
    }
    private  List parseMessages(ByteBuffer bb) {
        Logger.info("PushStackParserAgent",String.format("parser buffer limit:%d",bb.limit()));
        // Placeholder values; each frame overwrites them when its header fields are read.
        short version = 5;
        short opCode = 0;
        int datalen = 0;
        short proplen = 0;
        // Random tag that groups the debug lines logged by one call.
        String rand = UUID.randomUUID().toString();
        // Raw list of PushMessage objects in the order their frames end in the buffer.
        List messages = new ArrayList();
        Logger.info("PushStackParserAgent",String.format("position:%d,length:%d", bb.position(),bb.limit()));
        try {
            PushMessage pushMessage = null;
            int i=0;
            // Each pass handles one section of a frame; a break leaves the switch, not the loop,
            // so the next pass picks the section by the new position, for example 0, then 4, then
            // 6, then 6 + proplen.
            while (bb.hasRemaining()) {
                i++;
                Logger.debug("PushStackParserAgent",rand +": Loop again "+i);
                // Header layout: version(2) and opCode(2) at 0, proplen(2) at 4, properties from 6, then datalen(4) and payloads
                switch (bb.position()) {
                    case 0: {
                        // Fewer than 4 bytes cannot hold version and opCode; returning leaves them
                        // cached so the next call retries from position 0.
                        if (bb.remaining() < 4) {
                            return messages;
                        } else {
                            Logger.debug("PushStackParserAgent",String.format("[case 0]  [new message] begin position:%d,limit:%d",bb.position(),bb.limit()));
                            version = bb.getShort();
                            Logger.debug("PushStackParserAgent","[case 0] position:"+bb.position());
                            opCode = bb.getShort();
                            pushMessage = new PushMessage(version, opCode);
                            Logger.debug("PushStackParserAgent","[case 0] " + String.format("version:%d,opCode:%d", version,opCode));
                            // Only version 5 with an opCode from 0 to 20 is accepted; the cache is
                            // cleared first, and the exception lands in the catch below, which
                            // still returns the messages collected before it.
                            if (opCode < 0 || opCode > 20 || version != 5) {
                                reset();
                                throw new IllegalArgumentException(String.format("opCode:%d is incorrect", opCode));
                            } else if (opCode == 1) {
                                Logger.info("PushStackParserAgent","[case 0] " + String.format("opcode:%d,position:%d,opCode:%d", opCode,bb.position(),opCode));
                                pushMessage.addProperty("op", String.valueOf(opCode));
                                messages.add(pushMessage);
                                if (bb.hasRemaining()) {
                                    // Moving the remaining bytes to the start of the cache makes
                                    // them start at position 0, so the switch treats them as a new
                                    // frame and the next read does not parse the finished ones again.
                                    bb = dropParsed(bb);
                                    ((Buffer) bb).position(0);
                                    break;
                                } else {
                                    // Nothing follows, so the whole cache has been consumed and is
                                    // emptied.
                                    reset();
                                    break;
                                }
                            } else {
                                // Any other opcode goes on to the property length at position 4 on
                                // the next pass.
                                break;
                            }
                        }

                    }

                    case 4: {
                        // Waits until both bytes of proplen are buffered.
                        if (bb.remaining() < 2) {
                            return messages;
                        } else {
                            proplen = bb.getShort();
                            Logger.info("PushStackParserAgent","[case 4] " + String.format("proplen:%d,position:%d",proplen,bb.position()));
                            break;
                        }

                    }

                    case 6: {
                        Logger.info("PushStackParserAgent","[case 6] " + String.format("position:%d,opCode:%d,proplen:%d,limit:%d",bb.position(),opCode,proplen,bb.limit()));
                        if (pushMessage == null){
                            pushMessage = new PushMessage(version, opCode);
                        }
                        // The opcode is also stored as the property "op" so it can be read along
                        // with the other properties.
                        pushMessage.addProperty("op", String.valueOf(opCode));

                        // A frame with proplen 0 or less is treated as a bad header and clears
                        // the cache.
                        if (proplen > 0) {
                            // The whole property block must be buffered; otherwise the method
                            // returns and the frame is reparsed from 0 once more bytes arrive.
                            if(bb.remaining() >= proplen){
                                byte[] propData = new byte[proplen];
                                bb.get(propData);
                                // Dumps the raw property bytes as signed decimals for debugging.
                                StringBuilder sb1 = new StringBuilder();
                                sb1.append("propData:[");
                                for (byte b:propData){
                                    sb1.append(b).append(",");
                                }
                                Logger.debug("PushStackParserAgent","[case 6] "+sb1.append("]").toString());
                                // The block is decoded as UTF-8 text with one key:value pair per
                                // line.
                                String propStr = new String(propData, 0, proplen, "UTF-8");
                                Logger.debug("PushStackParserAgent","[case 6] propContent : "+ propStr +" system default charset:"+ Charset.defaultCharset());
                                if(TextUtils.isEmpty(propStr)){
                                    Logger.debug("PushStackParserAgent","[case 6] propContent is null !!!!!!!!");
                                }
                                // Example: the block "k:v\naddr:h:p" gives k -> v and addr -> h:p;
                                // an addr line without exactly two colons is dropped, as is any
                                // other line with other than one colon.
                                String[] props = propStr.split("\n");
                                for (int j = 0; j < props.length; ++j) {
                                    String msgProp = null;
                                    try {
                                        // msgProp only feeds the log line below; the fields are
                                        // split from the original line.
                                        msgProp = new String(props[j].getBytes(), "UTF-8");
                                    } catch (Exception e) {
                                        msgProp = new String(props[j].getBytes());
                                    }
                                    Logger.debug("PushStackParserAgent","[case 6] " + String.format("push message proprety:%s", msgProp));
                                    String[] fields = props[j].split(":");
                                    if (fields[0].startsWith("addr")) {
                                        if (fields.length == 3) { //如果property中有addr时，因为addr是 "ip:port"这种类型，所以在解析上要将addr的ip和port合起来
                                            String addr = fields[1] + ":" + fields[2];
                                            pushMessage.addProperty(fields[0], addr);
                                        }
                                    } else if (fields.length == 2) {
                                        pushMessage.addProperty(fields[0], fields[1]);
                                    }
                                }
                                // Opcodes 4, 6, 7 and 9 end after the properties; any other opcode
                                // continues with a data section.
                                if (opCode != 6
                                        && opCode != 7
                                        && opCode != 9 ) {
                                    if (opCode == 4 ) {
                                        messages.add(pushMessage);
                                        if (pushMessage != null) {
                                            if (bb.hasRemaining()) {
                                                Logger.info("PushStackParserAgent","[case 6] " + "hasRemaining");
                                                bb = dropParsed(bb);
                                                ((Buffer) bb).position(0);
                                                break;
                                            }
                                            else {
                                                reset();
                                                break;
                                            }
                                        }else {
                                            break;
                                        }
                                    } else if (bb.remaining() < 4) {
                                        return messages;
                                    } else {
                                        break;
                                    }
                                } else {
                                    // Same ending as opCode 4: add the message, then shift
                                    // leftover bytes to 0 or empty the cache.
                                    messages.add(pushMessage);
                                    if (pushMessage != null) {
                                        if (bb.hasRemaining()) {
                                            Logger.info("PushStackParserAgent","[case 6] " + "hasRemaining");
                                            bb = dropParsed(bb);
                                            ((Buffer) bb).position(0);
                                            break;
                                        }else {
                                            reset();
                                            break;
                                        }
                                    }else {
                                        break;
                                    }
                                }
                            }else {
                                Logger.info("PushStackParserAgent","[case 6] " + String.format("proplen:%d,buffer.remaining():%d",proplen,bb.remaining()));
                                return messages;
                            }
                        } else {
                            Logger.info("PushStackParserAgent","[case 6] " + String.format("proplen:%d,buffer.remaining():%d",proplen,bb.remaining()));
                            reset();
                            return messages;
                        }
                    }

                    default: {
                        // Reads the 4-byte total length of the payload records, returning to wait
                        // while it is not fully buffered.
                        if (bb.position() >= 6) {
                            if (bb.remaining() >= 4) {
                                datalen = bb.getInt();
                                Logger.debug("PushStackParserAgent","[case default] " + String.format("position:%d,datalen:%d,remaining:%d",
                                        bb.position(),datalen,bb.remaining()));
                            } else {
                                return messages;
                            }
                        } else {
                            return messages;
                        }

                        // A zero datalen ends the frame with no payloads.
                        if (datalen == 0) {
                            //该消息没有数据
                            if (bb.hasRemaining()) {
                                bb = dropParsed(bb);
                                ((Buffer) bb).position(0);
                                messages.add(pushMessage);
                                break;
                            } else {
                                reset();
                                messages.add(pushMessage);
                                return messages;
                            }
                        } else {
                            // The whole data section must be buffered before any record is read; a
                            // negative datalen also returns, leaving the bytes cached.
                            if (datalen >0
                                    && bb.remaining() >= datalen) {
                                // Each record is an 8-byte id, a 4-byte app id, a 4-byte length
                                // and that many bytes, and j counts bytes used against datalen.
                                // Example: datalen 26 holding one 10-byte payload gives j = 16 +
                                // 10 = 26 and the loop stops. It also stops once no more than 16
                                // bytes remain.
                                for (int j = 0; bb.remaining() > (8 + 4 + 4)
                                        && j < datalen; ) {
                                    long payloadId = bb.getLong();
                                    int payloadAppId = bb.getInt();
                                    int payloadLen = bb.getInt();
                                    Logger.debug("PushStackParserAgent","[case default] " + String.format("messageid:%d,appid:%d,bodylen:%d,remaining:%d",
                                            payloadId,payloadAppId,payloadLen,bb.remaining()));
                                    j += (8 + 4 + 4);
                                    // A record whose length is not positive or exceeds the
                                    // buffered bytes ends the loop, with its 16 header bytes
                                    // already consumed.
                                    if (bb.remaining() < payloadLen || payloadLen <= 0) {
                                        break;
                                    } else {
                                        byte[] payloadData = new byte[payloadLen];
                                        bb.get(payloadData);
                                        pushMessage.addPayload(new PushPayload(payloadId,
                                                payloadAppId, payloadData));
                                        j += payloadData.length;
                                    }
                                }
                                // Bytes past the data section belong to the next frame and are
                                // moved to 0; otherwise the frame ended at the limit and the cache
                                // is emptied.
                                if (bb.hasRemaining()) {
                                    Logger.info("PushStackParserAgent","[case default] " +"hasRemaining position:" + bb.position());
                                    bb = dropParsed(bb);
                                    ((Buffer) bb).position(0);
                                    messages.add(pushMessage);
                                    break;
                                } else {
                                    if (pushMessage != null) {
                                        reset();
                                        messages.add(pushMessage);
                                    }
                                    return messages;
                                }
                            } else {
                                return messages;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a buffer underflow or the bad-header exception above, clears
            // the cache so the next call starts on fresh bytes; messages parsed before it are
            // still returned.
            Logger.error("PushStackParserAgent",e.getMessage(),e);
            reset();
        }
        return messages;
    }


    /**
     * Marks the cache empty without clearing its bytes, which drops any partial frame.
     */
    @Override
    public synchronized void reset() {
        ((Buffer) cacheBuffer).position(0);
        ((Buffer) cacheBuffer).limit(0);
    }

    /**
     * Moves the bytes after bb's position (not yet parsed) to the start of the cache and returns the
     * cache, so finished frames are gone from it.
     */
    private synchronized ByteBuffer dropParsed(ByteBuffer bb) {
        ((Buffer) cacheBuffer).position(bb.arrayOffset() + bb.position());
        // compact copies position..limit to index 0 and leaves position just after them; flip then
        // sets limit to that count and position to 0.
        cacheBuffer.compact();
        ((Buffer) cacheBuffer).flip();
        return cacheBuffer;
    }

    /**
     * Appends len bytes from index 0 of buf's backing array after the current limit, then rewinds
     * to 0 so parsing restarts at the oldest unparsed frame. If limit + len exceeds the capacity,
     * limit throws IllegalArgumentException before any byte is copied, and this happens outside
     * parseMessages' try block.
     */
    private synchronized ByteBuffer appendToBuffer(ByteBuffer buf,int len) {
        ((Buffer) cacheBuffer).position(cacheBuffer.limit());
        ((Buffer) cacheBuffer).limit(cacheBuffer.limit() + len);
        cacheBuffer.put(buf.array(),0,len);
        ((Buffer) cacheBuffer).position(0);

        // Debug dump of the whole cached window as signed decimal bytes.
        byte[] data = cacheBuffer.array();
        Logger.debug("PushStackParserAgent","!===========================!");
        StringBuilder sb1 = new StringBuilder();
        sb1.append("[");
        for (int i=0;i<cacheBuffer.limit();i++){
            sb1.append(data[i]+",");
        }
        Logger.debug("PushStackParserAgent",sb1.append("]").toString());
        Logger.debug("PushStackParserAgent","!===========================!");

        return cacheBuffer;
    }
}
