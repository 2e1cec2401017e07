/*
 * Samples playback of the current video in one shared instance and reports the results over HTTP.
 * Callers attach either a platform or a Vitamio video view, set the video identifiers and switch
 * statistics on. A background loop then checks the player once a second and adds the elapsed time
 * to either a played total or a buffered total. Every tenth check it sends those totals, resets
 * them and adds the played time to a running total for the video. reportUserWatchVideo separately
 * posts the stop position, the duration and that running total on its own thread. Player state is
 * read from private view members by reflection.
 */
package com.syrerio.mobile.kids.fin.app.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class SyrerioPlayerStatist
{
    private static final boolean DEBUG = false;
    private static final String  TAG   = "SyrerioPlayerStatist";
    private static SyrerioPlayerStatist m_Instance     = null;

    private Context              m_Context           = null;
    private VideoView            m_VideoView         = null;
    private io.vov.vitamio.widget.VideoView mVitamioVideoView = null;
    private Handler              m_Handler           = null;
    /**
     * True while the sampling loop should keep running. The loop tests it before each one-second
     * step.
     */
    private boolean              m_bStartStatistics  = false;
    private boolean              m_bIsBuffering      = false;
    private long                 m_lVid              = 0L;
    private long                 m_lLastTimeStamp    = 0L;
    private long                 m_lStartTimeStamp   = 0L;
    /**
     * Start of the current measuring interval. Each tick resets it, so each addition covers about
     * one second; 0 means no interval has begun.
     */
    private long                 m_lBufferStartTimeStamp = 0L;
    private long                 m_lBufferedTime     = 0L;
    private long                 m_lPlayingStartTimeStamp = 0L;
    private long                 m_lPlayedTime       = 0L;
    /**
     * Video index; reportUserWatchVideo posts only when it is positive.
     */
    private long                 m_iVidx             = 0L;
    private int                  m_iBufferedCount    = 0;
    private int                  m_iDuration         = 0;
    /**
     * Player position in ms at the previous tick, used to tell whether playback advanced.
     */
    private int                  m_iLastPosition     = 0;
    private String               m_strUuid           = "";
    private String               m_strUrl            = "";
    private String               m_strFlag           = "";
    /**
     * Stop position in seconds, captured by reportUserWatchVideo for the watch report.
     */
    private float mCurrent = 0;
    /**
     * Nonzero once setUpdatedVideoInfo has run. sendPlayData adds to mStatisticPlayingTime only
     * after that.
     */
    private long mInsertUserWatchStartTime = 0;
    /**
     * Played milliseconds summed across sendPlayData flushes for the current video. It is sent
     * divided by 1000 as totalTime.
     */
    private long mStatisticPlayingTime = 0;
    /**
     * The registered sampling thread. Volatile, so a running loop sees a replacement on its next
     * check and exits.
     */
    private volatile Thread m_StatisticsThread = null;

    private SyrerioPlayerStatist(Context context, long vid, String uuid, Handler handler)
    {
        m_Context       = context;
        m_lVid          = vid;
        m_strUuid       = uuid;
        m_Handler       = handler;
    }
    
    /**
     * Only one view is kept: setting one clears the other, and the helpers below consult
     * m_VideoView first.
     */
    public void setVitamioVideoView(io.vov.vitamio.widget.VideoView view){
        mVitamioVideoView = view;
        m_VideoView = null;
    }
    
    public void setVideoView(VideoView view){
      mVitamioVideoView = null;
      m_VideoView = view;
    }

    public static SyrerioPlayerStatist getInstance(Context context, long vid, String uuid, Handler handler)
    {
        // Arguments are used only when the instance is created. Later calls return the existing
        // instance unchanged until destroy clears it.
        if(m_Instance == null){
            m_Instance = new SyrerioPlayerStatist(context, vid, uuid, handler);
        }

        return m_Instance;
    }

    public static void destroy()
    {
        // After this, the next getInstance builds a fresh instance with new arguments.
        if(m_Instance != null){
            m_Instance.onDestroy();
            m_Instance = null;
        }
    }

    // control the start or end flag for the statistics state
    public void setStatistics(boolean bStart)
    {
        // Turning it on while it is already on does nothing, so one loop runs per on/off cycle.
        // Turning it off only clears the flag, and the loop ends after its current sleep. If it is
        // turned back on before then, the identity check ends the old loop.
        if(bStart){
            if(!m_bStartStatistics){
                m_bStartStatistics = true;
                startStatisticsThread();
            }
        }
        else{
            m_bStartStatistics = bStart;
        }
    }
    
    public void setStatisticsParams(long vid, int vidx, String uuid, String vurl)
    {
        // Unlike setUpdatedVideoInfo, this neither stops sampling nor resets counters.
        m_lVid      = vid;
        m_iVidx     = vidx;
        m_strUuid   = uuid;
        m_strUrl    = vurl;
    }
    
    public void setUpdatedVideoInfo(long vidx, String vurl, String flag)
    {
        m_iVidx     = vidx;
        m_strUrl    = vurl;
        m_strFlag   = flag;
        
        // reset statistics flag
        setStatistics(false);
        
        // Sampling has just been stopped and is not restarted here, so setStatistics(true) must be
        // called again to resume.
        m_bIsBuffering      = false;
        m_lLastTimeStamp    = 0L;
        // statistics start timestamp
        m_lStartTimeStamp   = 0L;
        m_lBufferStartTimeStamp = 0L;
        // total buffered time in memory of one period
        m_lBufferedTime     = 0L;
        m_lPlayingStartTimeStamp = 0L;
        m_lPlayedTime       = 0L;
        m_iBufferedCount    = 0; 
        // Zero makes getDuration query the player again for the new video.
        m_iDuration         = 0;
        m_iLastPosition     = 0;
        
        // Marks the start of watch tracking, which enables accumulation in sendPlayData.
        mInsertUserWatchStartTime   = System.currentTimeMillis();
        mStatisticPlayingTime       = 0;
    }
    
    public void setBufferingState(boolean bBuffering)
    {
        // Start of buffering stamps the time and counts one stall; end of buffering adds the time
        // since that stamp. Each tick moves the stamp and adds its own second, so a 3.4 s stall
        // adds about 0.4 s here and the rest through the ticks.
        if(bBuffering){
            m_lBufferStartTimeStamp = System.currentTimeMillis();
            m_iBufferedCount ++;
        }
        else{
            m_lBufferedTime += (System.currentTimeMillis() - m_lBufferStartTimeStamp);
        }
        
        m_bIsBuffering = bBuffering;
    }

    // post user keep watch video message
    public void reportUserWatchVideo()
    {
        // Position and duration are read on the calling thread before the request thread starts.
        if( m_lVid != 0L && m_iVidx > 0L ){
            mCurrent = getCurrentPosition(); //获取暂停时位置
            m_iDuration = getDuration(); //获取总时长
            new Thread(new Runnable() {
                public void run() {
                    insertUserWatchVideo();
                }
            }).start();
        }
    }

    private void onDestroy()
    {
        // Clearing the flag ends the loop. With both views null, the position helpers return 0 and
        // the playback checks return false.
        m_bStartStatistics = false;
        m_VideoView     = null;
        mVitamioVideoView = null;
        m_Context       = null;
        m_strUuid       = null;
    }

    private void startStatisticsThread()
    {
        // start thread
        Thread t = new Thread(new Runnable() {
            public void run() {
                try{
                    if(DEBUG) showLog("SyrerioPlayerStatist-startStatisticsThread");
                    int count = 0;
                    m_lStartTimeStamp = System.currentTimeMillis();
                    // The loop continues only while statistics are on and this thread is still the
                    // registered one.
                    while(m_bStartStatistics && m_StatisticsThread == Thread.currentThread()){
                        updateStatisticsData();
                        // count runs from 0 to 9, so sendPlayData runs on every tenth one-second
                        // tick, about every 10 s.
                        if(count >= 9){
                            sendPlayData();
                            count = 0;
                        }
                        else{
                            count ++;
                        }

                        Thread.sleep(1000);
                    }
                }catch(Exception e){
                    // An exception ends the loop but leaves m_bStartStatistics true.
                    // setStatistics(true) alone therefore does nothing until statistics are first
                    // turned off.
                    Log.e(TAG, "statistics thread encounter with error: " + e);
                }
            }
        });

        // The thread is registered before it starts, so its first identity check passes.
        m_StatisticsThread = t;
        t.start();
    }

    private void updateStatisticsData()
    {
        long currentTimeStamp = System.currentTimeMillis();
        
        // Each tick credits the time since the previous tick to one bucket. Buffering adds
        // buffered time, playing with progress adds played time, and paused adds nothing. Playing
        // without progress, or any other state, adds buffered time and one more stall.
        if(m_bIsBuffering){
            m_lBufferedTime += (currentTimeStamp - m_lBufferStartTimeStamp);
        }
        else if(isVideoPlaying()){
            // Example: a last position of 5000 ms and a current position of 6000 ms give a delta
            // of 1000, so about 1 s goes to played time. A delta of 0 counts one stall on each
            // still tick, so a 3 s freeze adds 3.
            if(isVideoInProgress() == 0){
                // A zero stamp means there was no previous tick or reset, so there is no interval
                // to add.
                if(m_lBufferStartTimeStamp != 0L){
                    m_lBufferedTime     += (currentTimeStamp - m_lBufferStartTimeStamp);
                    m_iBufferedCount ++;
                }
            }
            else{
                if(m_lPlayingStartTimeStamp != 0L){
                    m_lPlayedTime   += (currentTimeStamp - m_lPlayingStartTimeStamp);
                }
            }
        }
        else if(isMediaPlayerPaused()){
            // do nothing
            Log.i(TAG, "SyrerioPlayerStatistupdateStatisticsData: media player paused.");
        }
        else{
            if(m_lBufferStartTimeStamp != 0L){
                m_lBufferedTime += (currentTimeStamp - m_lBufferStartTimeStamp);
                m_iBufferedCount ++;
            }
        }
        
        // reset timestamp
        m_lBufferStartTimeStamp = currentTimeStamp;
        // Both stamps move to now, so the next tick measures only its own interval.
        m_lPlayingStartTimeStamp = currentTimeStamp;

        if(DEBUG){
            showLog("SyrerioPlayerStatist-updateStatisticsData: " +
                    "currentTimeStamp=" + currentTimeStamp + ", " +
                    "m_lPlayedTime=" + m_lPlayedTime + ", " +
                    "m_lBufferedTime=" + m_lBufferedTime);
        }
        m_lLastTimeStamp = currentTimeStamp;
    }

    private void insertUserWatchVideo()
    {
        // totalTime is the accumulated milliseconds truncated to seconds, so 125400 becomes 125.
        // stopTime is the float seconds value, such as 12.5. Globals.COOKIE is appended as-is
        // after the did value.
        String request_update = Globals.SyreRioApiUrl+Globals.URL_INSERTUSERWATCH;
        request_update += "?videoId=";
        request_update += m_lVid;
        request_update += "&idx=";
        request_update += m_iVidx;
        request_update += "&timeLen=";
        request_update += m_iDuration;
        request_update += "&stopTime=";
        request_update += mCurrent;
        request_update += "&totalTime=";
        request_update += mStatisticPlayingTime/1000;
        request_update += "&vol=";
        request_update += 0;
        request_update += "&userId=";
        request_update += Globals.SyreRioUserId;
        request_update += "&s=";
        request_update += "2";
        request_update += "&did=";
        request_update += Globals.CK_PLATFORM;
        request_update += Globals.COOKIE;
        HttpManager hm = new HttpManager();
        // The response is not read.
        hm.getResponse(request_update, m_strUuid);
        Log.i(TAG, "insertUserWatchVideo: " + request_update);
    }
    
    private void updateUserStatus()
    {
        // Seconds since the sampling loop last started. It is sent as totalTime in place of the
        // accumulated play time.
        long statisticsTimer = (System.currentTimeMillis() - m_lStartTimeStamp) / 1000;
        String request_update = Globals.SyreRioApiUrl+Globals.URL_INSERTUSERWATCH;
        request_update += "?videoId=";
        request_update += m_lVid;
        request_update += "&idx=";
        request_update += m_iVidx;
        request_update += "&timeLen=";
        request_update += getDuration();
        request_update += "&stopTime=";
        request_update += getCurrentPosition();
        request_update += "&totalTime=";
        request_update += statisticsTimer;
        request_update += "&vol=";
        request_update += 0;
        request_update += "&userId=";
        request_update += Globals.SyreRioUserId;
        request_update += "&s=";
        request_update += "2";
        request_update += "&did=";
        request_update += Globals.CK_PLATFORM;
        request_update += Globals.COOKIE;
        HttpManager hm = new HttpManager();
        NetResponse nr = hm.getResponse(request_update, m_strUuid);
        if(DEBUG)
            showLog("SyrerioPlayerStatist-updateUserStatus: " + request_update);

        if(nr != null && nr.status == NetResponse.STATUS_SUCCESS){
            String sta = nr.data.toString();
            // status=" is 8 characters long, so staidx+8 is the first character inside the quotes;
            // for status="3" the substring is "3". Only one character is read, so a value of 12
            // yields 1.
            int staidx = sta.indexOf("status=\"");
            if(staidx!=-1){
                // single status digit right after the opening quote
                String stas = sta.substring(staidx+8,staidx+9);
                try{
                    Globals.USER_STATUS  = Integer.parseInt(stas);
                }
                catch(Exception e){
                    // A non-digit leaves USER_STATUS unchanged, and the handler message below
                    // still carries the old value.
                    Log.e(TAG, "SyrerioPlayerStatist-updateUserStatus error:" + e);
                }
                if(DEBUG)
                    showLog("SyrerioPlayerStatist-updateUserStatus: " + "user_status=" + Globals.USER_STATUS);
                if(m_Handler != null){
                    Message m = m_Handler.obtainMessage();
                    m.arg1 = Globals.USER_STATUS;
                    m_Handler.sendMessage(m);
                }
            }
        }
    }

    private void sendPlayData()
    {
        try{
            // Values are raw milliseconds since the last send: pl is played time, bl is buffered
            // time and sc is the stall count. file is the video URL, inserted without encoding.
            String str = Globals.URL_ANY;
            str += "1";
            str += "?uid=";
            str += Globals.SyreRioUserId;
            str += "&vid=";
            str += m_lVid;
            str += "&vidx=";
            str += m_iVidx;
            str += "&did=";
            str += Globals.CK_PLATFORM;
            str += "&pl=";
            str += m_lPlayedTime;
            str += "&bl=";
            str += m_lBufferedTime;
            str += "&sc=";
            str += m_iBufferedCount;
            str += "&flag=";
            str += m_strFlag;
            str += "&file=";
            str += m_strUrl;
            str += Globals.COOKIE;
            if(DEBUG)
                showLog("SyrerioPlayerStatist-sendPlayData: " + str);
            URL url = new URL(str);
            HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            http.setDoInput(true);
            // The 500 ms connect timeout limits how long connecting can hold up the sampling loop.
            // getResponseCode makes the request go out, and the body is ignored.
            http.setConnectTimeout(500);
            http.connect();
            http.getResponseCode();
        } catch(Exception e){ Log.e(TAG, "sendPlayData error:" + e); }

        // reset counter
        if (mInsertUserWatchStartTime > 0) {
            // This flush's played time joins the per-video total only after setUpdatedVideoInfo
            // has stamped a start time.
            mStatisticPlayingTime += m_lPlayedTime;
            showLog("SyrerioPlayerStatist-sendPlayData, playing time: " + mStatisticPlayingTime);
        }
        
        m_lPlayedTime           = 0L;
        m_lBufferedTime         = 0L;
        // A stall still in progress carries into the next period as one counted stall, since its
        // elapsed time was already sent.
        if(m_bIsBuffering){
            m_iBufferedCount = 1;
        }
        else{
            m_iBufferedCount = 0;
        }
        // Both intervals restart from now, so the next tick does not count again the time just
        // sent.
        m_lPlayingStartTimeStamp = System.currentTimeMillis();
        m_lBufferStartTimeStamp = System.currentTimeMillis();
    }

    private boolean isVideoPlaying()
    {
        return ((m_VideoView != null && m_VideoView.isPlaying()) 
                || (mVitamioVideoView != null && mVitamioVideoView.isPlaying()));
    }
    
    /**
     * Position in seconds as a float, so 12345 ms gives 12.345. The result is 0 outside a playback
     * state, with no view attached, or when the view call throws.
     */
    private float getCurrentPosition()
    {
        if(DEBUG)
            showLog("SyrerioPlayerStatist-getCurrentPosition");
        float current = 0f;
        try {
            if(isInPlaybackState()){
                if (m_VideoView != null) {
                  current = m_VideoView.getCurrentPosition(); //获取当前位置
                  current = current/1000;
                } else if (mVitamioVideoView != null) {
                  current = mVitamioVideoView.getCurrentPosition(); //获取当前位置
                  current = current/1000;
                }
                if(DEBUG)
                    showLog("SyrerioPlayerStatist-getCurrentPosition, videoview=" + m_VideoView + ", vitamio=" + mVitamioVideoView + ", current=" + current);
            }
        } catch (Exception e) {
            Log.w(TAG, "getCurrentPosition call error:" + e);
        }

        return current;
    }
    
    private int isVideoInProgress()
    {
        int current         = 0;
        int delta           = 0;
        // Returns how many ms the position moved since the last call and stores the new position.
        // Outside a playback state it returns 0 and updates nothing, which counts as no progress.
        // A backward seek gives a negative delta, which still counts as progress.
        if (isInPlaybackState()){
            if (m_VideoView != null) {
                current = m_VideoView.getCurrentPosition(); //获取当前位置
            } else if (mVitamioVideoView != null) {
                current = (int) mVitamioVideoView.getCurrentPosition(); //获取当前位置
            }
            delta   = current - m_iLastPosition;
            m_iLastPosition = current;
        }
        return delta;
    }
    
    private int getDuration()
    {
        if(DEBUG)
            showLog("SyrerioPlayerStatist-getDuration");
        // The duration is cached in whole seconds after the first read made in a playback state,
        // for example 95500 ms becomes 95; until then the result is 0. For Vitamio the long is
        // cast to int before dividing.
        if( (m_iDuration == 0) && isInPlaybackState() ){
            if (m_VideoView != null) {
              m_iDuration = m_VideoView.getDuration()/1000; //获取总时长
            } else if (mVitamioVideoView != null) {
              m_iDuration = (int)mVitamioVideoView.getDuration()/1000; //获取总时长
            }
         
            if(DEBUG)
                showLog("SyrerioPlayerStatist-getDuration, videoview=" + m_VideoView + ", vitamio=" + mVitamioVideoView + ", duration=" + m_iDuration);
        }
        return m_iDuration;
    }
    
    private boolean isInPlaybackState()
    {
        boolean bInPlaybackState = false;
        if(m_VideoView != null){
            Method method = null;
            Class[] c = {};
            try {
                // getDeclaredMethod searches only the view's exact runtime class. A subclass
                // without its own copy of the method throws NoSuchMethodException, which is logged
                // and yields false.
                method = m_VideoView.getClass().getDeclaredMethod("isInPlaybackState", c);
                method.setAccessible(true);
                bInPlaybackState = (Boolean) method.invoke(m_VideoView); 
            }
            catch (Exception  e) {
                Log.e(TAG, "isInPlaybackState error:" + e.toString());
            }
        }
        else if(mVitamioVideoView != null){
            Method method = null;
            Class[] c = {};
            try {
                method = mVitamioVideoView.getClass().getDeclaredMethod("isInPlaybackState", c);
                method.setAccessible(true);
                bInPlaybackState = (Boolean) method.invoke(mVitamioVideoView); 
            }
            catch (Exception  e) {
                Log.e(TAG, "isInPlaybackState error:" + e.toString());
            }
        }
        
        return bInPlaybackState;
    }
    
    // reads the private player state; 4 is the paused state
    private boolean isMediaPlayerPaused()
    {
        boolean bPaused = false;
        
        if(m_VideoView != null){
            try{
                // Same reflection approach on the private mCurrentState field. Any failure is
                // logged and reported as not paused.
                Field field = m_VideoView.getClass().getDeclaredField("mCurrentState");
                field.setAccessible(true);
                Integer currentState = (Integer) field.get(m_VideoView);
                if(currentState == 4)
                    bPaused = true;
                else
                    bPaused = false;
            }
            catch(Exception e){
                Log.e(TAG, "isMediaPlayerPaused error:" + e.toString());
            }
        }
        else if(mVitamioVideoView != null){
          try{
              Field field = mVitamioVideoView.getClass().getDeclaredField("mCurrentState");
              field.setAccessible(true);
              Integer currentState = (Integer) field.get(mVitamioVideoView);
              if(currentState == 4)
                  bPaused = true;
              else
                  bPaused = false;
          }
          catch(Exception e){
              Log.e(TAG, "isMediaPlayerPaused error:" + e.toString());
          }
        }
        
        return bPaused;
    }
    
    private void showLog(String strTag)
    {
        // DEBUG is false, so nothing is printed, including the unconditional call in sendPlayData.
        if(DEBUG){
            Log.i(TAG, strTag);
        }
    }
}
