/*
 * Sends messages to the game server as form POSTs and routes each reply to the message and action
 * registered for its id. sendMsg builds parameters from the message body and picks a JSON or
 * binary reply handler by message type. Both handlers look up the reply id through GameClient,
 * fill the registered message and call its action, and report failures to the network error action
 * with the status code. One lazily built client is shared until shutdown drops it, while
 * downloadResources blocks on its own synchronous client.
 */
package com.nortetra.client;

import android.content.Context;

import com.nortetra.GameClient;
import com.nortetra.action.AbstractAction;
import com.nortetra.action.apk.DownloadResourcesMessageAction;
import com.nortetra.action.system.NetworkErrorMessageAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.message.MessageNum;
import com.nortetra.message.apk.DownloadResourcesMessage;
import com.nortetra.message.json.AbstractJsonMessage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class AsyncHttpManager {

	/**
	 * Built by getClient on demand and set back to null by shutdown; static, so every manager
	 * shares it.
	 */
	private static AsyncHttpClient client;
	private static AsyncHttpManager instance;
	
	public static AsyncHttpManager getInstance(){
		if(instance==null){
			instance=new AsyncHttpManager();
		}
		return instance;
	}
	
	/**
	 * Builds the client on the first call or after shutdown, then keeps returning the same one.
	 */
	public AsyncHttpClient getClient(){
		if(client==null)
			client = new AsyncHttpClient() {
				// Each request runs in its own context over the client's one: HttpClient keeps the
				// request's connection there, and requests running at once must not read each other's.
				@Override
				protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient c, HttpContext shared,
						HttpUriRequest request, String type, ResponseHandlerInterface handler, Context context) {
					return super.newAsyncHttpRequest(c, new BasicHttpContext(shared), request, type, handler, context);
				}
			};
		return client;
	}
	
	@SuppressWarnings("unchecked")
	public void sendMsg(AbstractMessage message) {
		AsyncHttpClient client=getClient();
		String url = GameClient.getInstance().getURL();
		// Each entry of the decoded body becomes one form parameter of the POST.
		Map<String, Object> postParams=message.decodeBody();
		
		RequestParams params = new RequestParams();
        for(Map.Entry<String, Object> entry: postParams.entrySet()) {
        	params.put(entry.getKey(), entry.getValue());
        }
        // JSON replies must carry their id under "mid"; binary replies must start with an int id
        // followed by the message data.
        if(message instanceof AbstractJsonMessage){
        	client.post(url, params, new JosnMessageRedsponseHandler());
        }else{
        	client.post(url, params, new ServerDataHttpResponseHandler());
        }
	}
	
	class JosnMessageRedsponseHandler extends JsonHttpResponseHandler {
	    @Override
	    public void onSuccess(int code, Header[] headers,
                JSONObject json) {
	    	// A missing "mid" or a failed decode lands in the outer catch and only prints a line,
	    	// so no action runs.
	    	try {
				int msgId = json.getInt("mid");
				System.out.println("客户端收到消息 :"+json.toString());
				MessageNum messageNum=GameClient.getInstance().getMessageNum(msgId);
				if(messageNum==null){
					System.out.println("接收消息号 ："+msgId+" ,找不到组织！");
				}else{
					AbstractJsonMessage returnMessage = (AbstractJsonMessage) messageNum.getMessage();
					returnMessage.encode(json);
					// With no action registered for the id, the message is filled but nothing else
					// happens.
					AbstractAction action=messageNum.getAction();
					if(action!=null){//不为空调用组织
						try {
							action.doAction(returnMessage);
						} catch (NoInitDoActionException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				System.out.println("接收消息出错");
			}
	    }
	    
	    /**
	     * The library calls this overload when the failure body is not JSON and the next one when
	     * it parses as a JSON object; both report the status code.
	     */
	    @Override
        public void onFailure(int code, Header[] headers,
                String txt, Throwable error) {
	    	System.out.println("-------"+txt);
	    	NetworkErrorMessageAction.getInstance().networkError(code);
	    }

	    @Override
        public void onFailure(int code, Header[] headers,
                Throwable error, JSONObject json) {
	    	System.out.println("-------"+json);
	    	NetworkErrorMessageAction.getInstance().networkError(code);
	    }
	}
	
	//处理服务器返回的二进制数据
	class ServerDataHttpResponseHandler extends DataAsyncHttpResponseHandler {
		@Override
	    public void onSuccess(int code, Header[] headers,byte[] data) {
			IoBuffer in= IoBuffer.allocate(data);
			System.out.println("-----接收数据大小:"+in.length());
			// Reading the int id consumes it, so encode sees only the bytes after it.
			int msgId=in.getInt();
			System.out.println("客户端收到消息ID :"+msgId);
			MessageNum messageNum=GameClient.getInstance().getMessageNum(msgId);
			if(messageNum==null){
				System.out.println("接收消息号 ："+msgId+" ,找不到组织！");
			}else{
				AbstractMessage returnMessage = messageNum.getMessage();
				returnMessage.encode(in);
				// The buffer is closed once decoding is done, before the action runs.
				in.close();
				AbstractAction action=messageNum.getAction();
				if(action!=null){//不为空调用组织
					try {
						action.doAction(returnMessage);
					} catch (NoInitDoActionException e) {
						e.printStackTrace();
					}
				}
			}
		}
		@Override
        public void onFailure(int code, Header[] headers,byte[] data,Throwable error) {
	    	System.out.println(error.getMessage());
	    	NetworkErrorMessageAction.getInstance().networkError(code);
	    }
    }

	/**
	 * 关闭: requests already sent still finish; the next send starts a new client.
	 */
	public void shutdown() {
		if (client != null) {
			client.getThreadPool().shutdown();
			client = null;
		}
	}

	/**
	 * 下载资源: a blocking POST; the missing part of the file is appended to it. True when the local
	 * file is then complete.
	 */
	public boolean downloadResources(final DownloadResourcesMessage message) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> entry : message.decodeBody().entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		// A one-element array lets the anonymous handler set the result; it stays false when the
		// request fails.
		final boolean[] saved = new boolean[1];
		// SyncHttpClient runs the handler on the calling thread before post returns, so saved
		// holds its final value by the return below.
		new SyncHttpClient().post(GameClient.getInstance().getURL(), params, new DataAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				IoBuffer in = IoBuffer.allocate(data);
				// The reply's id is skipped, as this reply is always decoded as a
				// DownloadResourcesMessage.
				in.getInt();
				message.encode(in);
				in.close();
				// The result reflects only save; the action below runs afterwards and does not
				// change it.
				saved[0] = message.save();
				try {
					DownloadResourcesMessageAction.getInstance().doAction(message);
				} catch (NoInitDoActionException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				NetworkErrorMessageAction.getInstance().networkError(code);
			}
		});
		return saved[0];
	}
}
