/*
 * Builds one HTTP request: the add methods collect named parameters into a single AjaxParams, and
 * getFullUrl joins the stored path to a ServerInfo host and port. The public fields for response
 * format, encoding, session and waiting prompt are set directly by callers; getRequestParams hands
 * the accumulated parameters to whatever sends the request. One Request keeps adding to the same
 * parameter set, so reusing it carries earlier parameters along.
 */
package com.brireno.net;

import com.brireno.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import net.tsz.afinal.http.AjaxParams;

public class Request {
	
	private static final Logger LOG=Logger.getLogger(Request.class);
	
	public ResponseDataFormat responseDataFormat = ResponseDataFormat.Json;
	public String responseEncoding = "UTF-8";
	public String sessionId;
	public String waitingPromptMessage;
	
	protected String mRequestPath;
	private AjaxParams mRequestParams = new AjaxParams();

	
	/**
	 * Instantiates a new request.
	 */
	public Request(String requestPath) {
		this.mRequestPath = requestPath;
	}
	
	/**
	 * Adds the binary param.
	 *
	 * @param strKey the str key
	 * @param stream the stream
	 */
	public void addBinaryParam(String strKey, InputStream stream) {
		mRequestParams.put(strKey, stream);
	}

	/**
	 * Adds the biz param.
	 *
	 * @param strKey the str key
	 * @param value the value
	 */
	public void addBizParam(String strKey, int value) {
		// Numbers are sent as decimal text, so 42 becomes "42".
		mRequestParams.put(strKey,value+"");
	}

	/**
	 * Adds the biz param.
	 *
	 * @param strKey the str key
	 * @param value the value
	 */
	public void addBizParam(String strKey, long value) {
		mRequestParams.put(strKey,value+"");
	}

	/**
	 * Adds the biz param.
	 *
	 * @param strKey the str key
	 * @param value the value
	 */
	public void addBizParam(String strKey, String value) {
		mRequestParams.put(strKey,value);
	}

	/**
	 * Adds the bytes param.
	 *
	 * @param strKey the str key
	 * @param values the values
	 */
	public void addBytesParam(String strKey, byte[] values) {
		// The byte array is wrapped in a stream so it is sent the same way as addBinaryParam.
		mRequestParams.put(strKey, new ByteArrayInputStream(values));
	}
	
	
	/**
	 * Adds the file param.
	 *
	 * @param paramName the param name
	 * @param filePath the file path
	 */
	public void addFileParam(String paramName, String filePath) {
		// A missing file is only printed here; the call returns normally, so callers get no signal
		// and must check the file themselves.
		try {
			mRequestParams.put(paramName, new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public String getFullUrl(ServerInfo serverInfo){
		String requestUrl = null;
		// The port is always written out, even for the scheme's usual port.
		String port = ":" + serverInfo.port;

		if (mRequestPath != null) {
			if (mRequestPath.startsWith("/")) {
				requestUrl =  ServerInfo.SCHEME + serverInfo.host + port + mRequestPath;
			} else {
				requestUrl =  ServerInfo.SCHEME + serverInfo.host + port + "/" + mRequestPath;
			}
		} else {
			requestUrl = ServerInfo.SCHEME + serverInfo.host + port;
		}

		return requestUrl;
	}
	
	public AjaxParams getRequestParams() {
		return mRequestParams;
	}
	
	@Override
	public String toString() {
		// Shows the relative path, not the full URL, since no ServerInfo is available here.
		String str="ReqUrl: "+this.mRequestPath;
		str+="\r\n"+this.getRequestParams().toString();
		return str;
	}
	
}
