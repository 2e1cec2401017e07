package com.syrerio.mobile.kids.fin.app.net;

/**
 * Result of one network call. status holds one of the STATUS_ constants. data carries the payload,
 * whose type depends on the call and may be null.
 */
public class NetResponse {
    public static final int STATUS_ERROR   = 0; //unknown error
    public static final int STATUS_SUCCESS = 1; //Load successfully

    public static final int STATUS_CONTENT_NULL = 101; //Invalid response content
    public static final int STATUS_URL_WRONG = 102; //Url not allowed
    public static final int STATUS_DATA_ENCODING_ERROR = 103; //byte array convert to string error
    public static final int STATUS_RESPONSE_FAILED = 104; //http server response failed
    public static final int STATUS_JASON_EXCEPTION = 105;  //JsonException    
    public static final int STATUS_TIMEOUT = 106;
    
	public long time;
	public int status;
	public Object data;

	public NetResponse(int status, long time, Object data)
	{
		this.status = status;
		this.time = time;
		this.data = data;
	}

}
