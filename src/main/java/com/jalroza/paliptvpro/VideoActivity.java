/*
 * Plays live TV channel streams full screen through LibVLC on a SurfaceView, and drives everything
 * from remote-control keys, taps and long presses. onResume picks the channel list from the intent
 * and starts playback, and onPause releases the player. Each playChannel call tears down the
 * previous player and builds a fresh LibVLC instance, then VLC's layout callback sizes the view
 * through setVideoSize. A toggleable side panel holds a category list and a channel list, and
 * channelIndex (the channel playing) and channelFocusIndex (the highlighted row) are shared by the
 * key handlers, adapters and digit entry. Per-channel aspect ratios are kept in SharedPreferences,
 * and recording is delegated to RecordService.
 */
package com.jalroza.paliptvpro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

/**
 * The activity is its own VLC video-output callback and the click and long-click listener for the
 * root layout, so all interaction state is held in the fields below.
 */
public class VideoActivity extends Activity implements IVLCVout.Callback,View.OnClickListener,View.OnLongClickListener{
    private FrameLayout rootLayout;
    private LinearLayoutManager categoryLayoutManager;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private LibVLC libVlc;
    /**
     * The size VLC last reported through onNewLayout. releasePlayer resets it to 0, so
     * setVideoSize does nothing until the next stream reports its layout.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Favorites store used by the side-panel rows. The favorite button path in onClick uses
     * MyApplication.dataManager instead.
     */
    private  DataManager favorites;
    private LinearLayout infoBar;
    private NetworkImageView channelImage;
    private TextView channelNameText;
    private TextView channelNumberText;
    /**
     * Overlay that shows the digits typed so far. It is also the anchor view for the long-press
     * recording popup.
     */
    private LinearLayout pressHolder;
    private TextView pressHolderText;

    /**
     * Debounce for digit entry: each digit reposts pressRunnable, so the number is acted on 2 s
     * after the last key.
     */
    private Handler pressHandler;
    private Runnable pressRunnable;

    private ProgressBar progressBar;
    /**
     * Stream URL built for the channel most recently started by playChannel.
     */
    private String currentUrl;
    /**
     * Set by showChannelInfo and onResume. It keys the saved aspect ratio and is the channel sent
     * to RecordService and toggled by the favorite button.
     */
    private Channel currentChannel;
    /**
     * Null means fit by the video's own width/height ratio. aspectRatioText keeps the "w:h" string
     * it was parsed from, so onPrepareOptionsMenu can tick the matching item.
     */
    private Float aspectRatio;
    private String aspectRatioText;
    private ChannelAdapter channelAdapter;
    /**
     * List shown in the channel panel and walked by up/down zapping. It is replaced wholesale by
     * onResume or by a category click, and the channel adapter must then be notified.
     */
    private List<Channel> channels;
    private List<Category> categories;
    private TextView statusText;
    /**
     * Position of the playing channel in channels. channelFocusIndex is the highlighted row and
     * only moves on its own while the side panel is open.
     */
    private int channelIndex;
    private int channelFocusIndex=0;
    private ImageView leftButton;
    private ImageView playButton;
    private ImageView favoriteButton;
    private RecyclerView channelList;
    private RecyclerView categoryList;

    /**
     * All three handlers post to the main thread. focusHandler delays requestFocus until a scroll
     * has laid out the target row, messageHandler clears the status text, and infoHandler hides
     * the info bar.
     */
    private Handler focusHandler=new Handler();
    private Handler messageHandler=new Handler();
    private Handler infoHandler=new Handler();

    private LinearLayoutManager channelLayoutManager;
    private CategoryAdapter categoryAdapter;


    private LinearLayout listHolder;

    /**
     * Network state captured once in onCreate. playChannel checks connectivity again on every
     * call.
     */
    private Boolean online = false;

    ServerUrls serverUrls = new ServerUrls();

    private boolean paused = false;

    /**
     * Switches the meaning of the D-pad. While visible, keys move focus inside the panel lists;
     * while hidden, up/down zap channels and left/right change volume.
     */
    private boolean sidePanelVisible=false;

    /**
     * Category whose channels are shown. DPAD_LEFT returns focus to this row, while
     * categoryFocusIndex tracks the highlighted category.
     */
    private int selectedCategoryIndex=0;
    private int categoryFocusIndex=0;

    private int focusedList=0; // 0=channels 1=categories,

    int mode=0;// 0=tv, otherwise movie

    /**
     * Recreated together with libVlc on every playChannel call and released with it in
     * releasePlayer.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Digits typed so far, at most five. Cleared by pressRunnable once the number has been
     * handled.
     */
    private String digitBuffer="";

    /**
     * The highlight always moves down one row within bounds. With the panel hidden, the playing
     * channel also advances and starts, and there is no wrap: with 10 channels, index 9 stays at 9
     * and nothing new plays.
     */
    private void nextChannel(){
        if(channelFocusIndex<channels.size()-1) {
            channelFocusIndex++;
        }

        if(!sidePanelVisible) {
            if(channelIndex<channels.size()-1) {
                channelIndex++;
                playChannel(channels.get(channelIndex));
            }
        }
    }

    /**
     * A sixth digit is ignored and does not restart the timer. Pressing 1 then 2 within 2 s shows
     * "12", and 2 s after the 2 the runnable plays the twelfth channel.
     */
    private void appendDigit(int digit){
        if(digitBuffer.length()!=5) {
            pressHolder.setVisibility(View.VISIBLE);
            digitBuffer = digitBuffer + digit;
            pressHolderText.setText(digitBuffer);
            pressHandler.removeCallbacks(pressRunnable);
            pressHandler.postDelayed(pressRunnable, 2000);
        }
    }

    /**
     * Stores the size even when it cannot lay out, so a later call from onConfigurationChanged can
     * reuse it. It returns early when no real size is known (0 after releasePlayer) or when
     * releasePlayer has nulled surfaceHolder.
     */
    private void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (this.videoWidth * this.videoHeight <= 1 || surfaceHolder == null || surfaceView == null)
            return;

        int surfaceWidth = getWindow().getDecorView().getWidth();
        int surfaceHeight = getWindow().getDecorView().getHeight();
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Forces the window size to match the orientation: the longer side is the width in
        // landscape and the height in portrait. The sides are swapped if the decor view reports
        // them the other way round.
        if (surfaceWidth > surfaceHeight && isPortrait || surfaceWidth < surfaceHeight && !isPortrait) {
            int surfaceWidthTmp = surfaceWidth;
            surfaceWidth = surfaceHeight;
            surfaceHeight = surfaceWidthTmp;
        }

        // A chosen ratio such as 4:3 (1.333) overrides the stream's pixel ratio, so a 1920x1080
        // stream can be shown pillarboxed as 4:3.
        float videoAspectRatio = aspectRatio != null ? aspectRatio : (float) this.videoWidth / this.videoHeight;
        float surfaceAspectRatio = (float) surfaceWidth / surfaceHeight;

        // Letterbox fit using the chosen ratio, or else the video's own. For a 1920x1080 video
        // (1.778) in a 1280x1024 window (1.25), the height becomes 1280 / 1.778 = 720, giving
        // 1280x720. In a 1920x800 window (2.4), the width becomes 800 * 1.778 = 1422.
        if (surfaceAspectRatio < videoAspectRatio)
            surfaceHeight = (int) (surfaceWidth / videoAspectRatio);
        else
            surfaceWidth = (int) (surfaceHeight * videoAspectRatio);

        // The surface buffer stays at the video's own resolution, and the layout params below
        // scale the view to the fitted size.
        surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    /**
     * Offline, it only flashes a message for 2 s and leaves any current player running. Online, it
     * shows the channel info, loads that channel's saved ratio, builds the .ts live URL from
     * Account, and rebuilds the whole VLC pipeline for the new stream.
     */
    private void playChannel(final Channel channel){
        Log.i("------------2",""+channelIndex);
        String urlTS;
        if(!MyApplication.isNetworkConnected()) {
            statusText.setText("You are offline");
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusText.setText("");
                }
            }, 2000L);
        }else{

            showChannelInfo(channel);
            // Saved under "resolution" plus the channel name. A missing key yields null, which
            // means the default fit.
            parseAspectRatio(getSharedPreferences("VideoResolution", Activity.MODE_PRIVATE).getString("resolution" + channel.name, null));

            urlTS = Account.getInstance().streamUrl("live", channel.id, ".ts");

            setTitle(channel.name);

            statusText.setText(channel.name);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusText.setText("");
                }
            }, 2000L);

            currentUrl = urlTS;

            // releasePlayer sets surfaceHolder to null, so it is fetched again afterwards. Without
            // this, setVideoSize would return early and the new stream would never be sized.
            releasePlayer();
            surfaceHolder = surfaceView.getHolder();
            try {
                // Command-line style options handed to the new LibVLC instance.
                ArrayList<String> options = new ArrayList<String>();
                options.add("--aout=opensles");
                options.add("--audio-time-stretch");
                options.add("-vvv");

                libVlc = new LibVLC(this, options);
                // The same Account user agent string is passed as both arguments of setUserAgent.
                libVlc.setUserAgent(Account.getInstance().userAgent, Account.getInstance().userAgent);
                mediaPlayer = new MediaPlayer(libVlc);
                mediaPlayer.setEventListener(eventListener);
                IVLCVout vlcOut = mediaPlayer.getVLCVout();
                vlcOut.setVideoView(surfaceView);
                // Registering the activity routes onNewLayout here, which is how the view gets
                // resized once the stream's dimensions are known.
                vlcOut.addCallback(this);
                vlcOut.attachViews();
                Media media = new Media(libVlc, Uri.parse(urlTS));
                mediaPlayer.setMedia(media);
                media.release();
                mediaPlayer.play();
            } catch (Exception e) {
                Log.i("Error", e.getMessage());
                Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Persists the ratio only when a channel is current, then applies it at once using the last
     * known video size. Passing null stores null, which SharedPreferences treats as removing the
     * key, so the channel reverts to the default fit.
     */
    private void setAspectRatio(String aspectRatio) {
        if(currentChannel!=null) {
            SharedPreferences prefs = getSharedPreferences("VideoResolution", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("resolution" + currentChannel.name, aspectRatio);
            editor.apply();
        }
        this.parseAspectRatio(aspectRatio);
        this.setVideoSize(videoWidth, videoHeight);
    }

    /**
     * Mirror of nextChannel: the highlight moves up one row, and with the panel hidden the playing
     * channel steps back and starts. At index 0 nothing changes.
     */
    private void previousChannel(){
        if(channelFocusIndex>0){
            channelFocusIndex--;
        }
        if(!sidePanelVisible) {
            if(channelIndex>0) {
                channelIndex--;
                playChannel(channels.get(channelIndex));
            }
        }
    }

    /**
     * Also records the channel as currentChannel. The number shown is its 1-based position in the
     * current list, and a channel not in the list gives indexOf -1, so it shows 0.
     */
    private void showChannelInfo(Channel channel){
        currentChannel=channel;
        infoBar.setVisibility(View.VISIBLE);
        channelImage.setImageUrl(channel.imageUrl,VolleySingleton.getInstance().getImageLoader());
        channelNameText.setText(channel.name);
        channelNumberText.setText(channels.indexOf(channel)+1+"");

        // Only the newest channel's hide task stays, so the bar shows for its full 5 s.
        infoHandler.removeCallbacksAndMessages(null);
        infoHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                infoBar.setVisibility(View.GONE);
                channelImage.setImageResource(android.R.color.transparent);
                channelNameText.setText("");
            }
        }, 5000L);


    }

    /**
     * "16:9" is split into 16 and 9, giving 1.778. Input comes from the menu strings or from
     * values setAspectRatio saved.
     */
    private void parseAspectRatio(String aspectRatio) {
        if (aspectRatio == null) {
            this.aspectRatio = null;
        } else {
            final String[] ratio = aspectRatio.split(":");
            final Float rw = Float.valueOf(ratio[0]);
            final Float rh = Float.valueOf(ratio[1]);
            this.aspectRatio = rw / rh;
        }
        this.aspectRatioText = aspectRatio;
    }

    /**
     * Held in a field so the same listener instance is attached to every new MediaPlayer.
     */
    private MediaPlayer.EventListener eventListener = new PlayerEventListener(this);

    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {

    }

    /**
     * Static, with only a WeakReference to the activity, so the native player's listener does not
     * keep the activity strongly reachable.
     */
    private static class PlayerEventListener implements MediaPlayer.EventListener {
        private WeakReference<VideoActivity> activityRef;

        public PlayerEventListener(VideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(final VLCEvent vlcEvent) {
            handleEvent((MediaPlayer.Event) vlcEvent);
        }

        /**
         * Only EndReached is acted on: the stream ending closes the activity. All other event
         * types fall through the switch.
         */
        public void handleEvent(MediaPlayer.Event event) {
            VideoActivity activity = activityRef.get();
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    Log.d("VideoActivity", "MediaPlayerEndReached");
                    activity.finish();
                    break;
            }
        }
    }


    /**
     * Page size is the span of completely visible rows. With rows 3 to 10 fully visible, vis is 7,
     * so focus 12 moves to 5 and focus 4 clamps to 0. Focus is requested 300 ms later, once the
     * smooth scroll has had time to lay the row out.
     */
    private void scrollChannelsUp(){
        final int vis=channelLayoutManager.findLastCompletelyVisibleItemPosition()-channelLayoutManager.findFirstCompletelyVisibleItemPosition();
        int newIndex=channelFocusIndex-vis;
        if(newIndex>=0){
            channelFocusIndex=newIndex;
        }else{
            channelFocusIndex=0;
        }
        channelList.smoothScrollToPosition(channelFocusIndex);
        Log.i("CurrentSelected",newIndex+"");
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                View row=channelLayoutManager.findViewByPosition(channelFocusIndex);
                // The row is not laid out yet when the scroll has not reached it.
                if(row!=null) row.requestFocus();
            }
        }, 300L);
    }

    /**
     * Moves one page forward, clamped to the last row. With vis 7 and focus 5, a 15-channel list
     * gives 12, while a 10-channel list clamps to 9.
     */
    private void scrollChannelsDown(){
        final int vis=channelLayoutManager.findLastCompletelyVisibleItemPosition()-channelLayoutManager.findFirstCompletelyVisibleItemPosition();
        int newIndex=vis+channelFocusIndex;
        if(newIndex<channels.size()){
            channelFocusIndex=newIndex;
        }else{
            channelFocusIndex=channels.size()-1;
        }
        channelList.smoothScrollToPosition(channelFocusIndex );
        Log.i("CurrentSelected",newIndex+"");
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                View row=channelLayoutManager.findViewByPosition(channelFocusIndex);
                if(row!=null) row.requestFocus();
            }
        }, 300L);
    }



    /**
     * Moves only the category highlight. The channel list changes only when a category row is
     * clicked.
     */
    private void nextCategory(){
        if(categoryFocusIndex<categories.size()-1){
            categoryFocusIndex++;
        }
    }

    private void previousCategory(){
        if(categoryFocusIndex>0){
            categoryFocusIndex--;
        }
    }

    /**
     * Same paging rule as scrollChannelsUp but for the category list, with a 400 ms wait before
     * focusing the row.
     */
    private void scrollCategoriesUp(){

        final int vis=categoryLayoutManager.findLastCompletelyVisibleItemPosition()-categoryLayoutManager.findFirstCompletelyVisibleItemPosition();
        int newIndex=categoryFocusIndex-vis;
        if(newIndex>=0){
            categoryFocusIndex=newIndex;
        }else{
            categoryFocusIndex=0;
        }
        categoryList.smoothScrollToPosition(categoryFocusIndex);
        Log.i("CurrentSelected",newIndex+"");
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                View row=categoryLayoutManager.findViewByPosition(categoryFocusIndex);
                if(row!=null) row.requestFocus();
            }
        }, 400L);
    }

    /**
     * One page forward in the category list, clamped to the last category.
     */
    private void scrollCategoriesDown(){
        final int vis=categoryLayoutManager.findLastCompletelyVisibleItemPosition()-categoryLayoutManager.findFirstCompletelyVisibleItemPosition();
        int newIndex=vis+categoryFocusIndex;
        if(newIndex<categories.size()){
            categoryFocusIndex=newIndex;
        }else{
            categoryFocusIndex=categories.size()-1;
        }
        categoryList.smoothScrollToPosition(categoryFocusIndex );
        Log.i("CurrentSelected",newIndex+"");
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                View row=categoryLayoutManager.findViewByPosition(categoryFocusIndex);
                if(row!=null) row.requestFocus();
            }
        }, 400L);
    }


    /**
     * Only shows or hides the panel and flips the flag. Focus placement is done by the callers.
     */
    private void toggleSidePanel(){
        if(sidePanelVisible){
            listHolder.setVisibility(View.GONE);
            sidePanelVisible=false;
        }else{
            listHolder.setVisibility(View.VISIBLE);
            sidePanelVisible=true;

        }
    }

    /**
     * Guarded on libVlc, so repeated calls (playChannel then onPause) are harmless. Zeroing the
     * video size makes setVideoSize wait for the next stream's onNewLayout.
     */
    private void releasePlayer() {
        if (libVlc != null) {
            mediaPlayer.stop();
            IVLCVout vlcOut = mediaPlayer.getVLCVout();
            vlcOut.removeCallback(this);
            vlcOut.detachViews();
            surfaceHolder = null;
            mediaPlayer.release();
            libVlc.release();
            libVlc = null;
            videoWidth = 0;
            videoHeight = 0;
        }
    }


    /**
     * Wires the views, lists and digit runnable. Playback does not start here but in onResume,
     * which also runs after every pause.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        channels = new ArrayList<>();
        online=MyApplication.isNetworkConnected();
        surfaceView = (SurfaceView)this.findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        progressBar=findViewById(R.id.videoProgressBar);
        statusText=findViewById(R.id.txt_channel_name);

        categoryLayoutManager=new LinearLayoutManager(this);
        channelList=(RecyclerView) findViewById(R.id.rv_channels);
        channelLayoutManager=new LinearLayoutManager(this);
        channelAdapter=new ChannelAdapter();
        channelList.setLayoutManager(channelLayoutManager);
        channelList.setAdapter(channelAdapter);
        categories=new ArrayList<>();

        // A MODE of 0 is live TV and loads the shared category list. Any other mode leaves
        // categories empty.
        mode=getIntent().getIntExtra("MODE",0);
        if(mode==0) {
            categories = MyApplication.categories;
        }
        categoryList=(RecyclerView) findViewById(R.id.rv_categories);
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryAdapter=new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
        listHolder = (LinearLayout) findViewById(R.id.list_holder);

        // Lets D-pad left/right focus search move between the two panel lists.
        channelList.setNextFocusLeftId(R.id.rv_categories);
        categoryList.setNextFocusRightId(R.id.rv_channels);

        rootLayout = (FrameLayout) findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        rootLayout.setOnLongClickListener(this);

        favorites = new DataManager(this);


        infoBar=(LinearLayout) findViewById(R.id.info_bar);
        channelImage=(NetworkImageView) findViewById(R.id.img_channel);
        channelNameText=(TextView) findViewById(R.id.txt_channel);
        channelNumberText=(TextView) findViewById(R.id.txt_channel_num);

        pressHolder=(LinearLayout) findViewById(R.id.press_holder);
        pressHolderText=(TextView) findViewById(R.id.txt_press_holder);

        pressHandler=new Handler();
        // Reads the buffered digits as a 1-based channel number and ignores values outside
        // 1..channels.size(). "07" plays channels.get(6). Five digits at most keep the value
        // within int range.
        pressRunnable=new Runnable() {
            @Override
            public void run() {
                try {
                    int number = Integer.parseInt(digitBuffer);
                    if (number > 0 && number <= channels.size()) {
                        playChannel(channels.get(number - 1));
                    }
                    digitBuffer = "";
                    pressHolder.setVisibility(View.GONE);
                }catch(Exception e){
                    Log.i("Press Exception",e.getMessage());
                }
            }
        };
    }

    /**
     * Hands the channel id to RecordService, which does the recording.
     */
    private void startRecording(){
        // No channel is shown in movie mode, so there is nothing to record.
        if(currentChannel==null) return;
        Intent recordIntent=new Intent(this,RecordService.class);
        recordIntent.putExtra("CHANNEL_ID",currentChannel.id);
        startService(recordIntent);
    }

    /**
     * Also called from onStop, so leaving the activity ends any recording.
     */
    private void stopRecording(){
        Intent recordIntent=new Intent(this,RecordService.class);
        stopService(recordIntent);
    }

    /**
     * Every remote key is handled on key-up. Apart from BACK with the panel open, each branch
     * falls through to super.onKeyUp at the end.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        Log.e("Key", "Key down, code " + e.getKeyCode());

        // These two keys skip all handling here and go straight to the default behavior.
        if(e.getKeyCode() == KeyEvent.KEYCODE_FEATURED_APP_4 ) {
            return super.onKeyUp(keyCode, e);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ) {
            return super.onKeyUp(keyCode, e);
        }else if(e.getKeyCode()== KeyEvent.KEYCODE_DPAD_RIGHT){
            if(sidePanelVisible){
                categoryList.clearFocus();
                channelList.requestFocus();
                focusedList=0;
                channelLayoutManager.scrollToPosition(channelIndex);
                focusHandler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        channelLayoutManager.findViewByPosition(channelIndex).requestFocus();
                    }
                }, 400L);
            }else {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int cur = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i("VOLUME", "" + cur);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, cur + 1, AudioManager.FLAG_SHOW_UI);
            }
        }else if(e.getKeyCode()== KeyEvent.KEYCODE_PAGE_UP ) {
            if(sidePanelVisible) {
                if (focusedList == 0) {
                    scrollChannelsDown();
                }
                if (focusedList == 1) {
                    scrollCategoriesDown();
                }
            }
        }else if(e.getKeyCode()== KeyEvent.KEYCODE_PAGE_DOWN ) {
            if(sidePanelVisible){
                if(focusedList==0){
                    scrollChannelsUp();
                }
                if(focusedList==1){
                    scrollCategoriesUp();
                }
            }
        }else if(e.getKeyCode()== KeyEvent.KEYCODE_DPAD_LEFT){
            if(sidePanelVisible){
                channelList.clearFocus();
                categoryList.requestFocus();
                focusedList=1;
                categoryLayoutManager.scrollToPosition(selectedCategoryIndex);
                focusHandler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        categoryLayoutManager.findViewByPosition(selectedCategoryIndex).requestFocus();
                    }
                },400L );
            }else {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int cur = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i("VOLUME", "" + cur);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, cur - 1, AudioManager.FLAG_SHOW_UI);
            }
        }else if(e.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
            if(sidePanelVisible){
                if(channelList.isFocused()) {
                    nextChannel();
                }
                if(categoryList.isFocused()) {
                    nextCategory();
                }
            }else{
                previousChannel();
            }

        }else if(e.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
            if(sidePanelVisible){
                if(channelList.isFocused()) {
                    previousChannel();
                }
                if(categoryList.isFocused()) {
                    previousCategory();
                }
            }else{
                nextChannel();

            }
        }else if(e.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER){
            if(sidePanelVisible){
                if(channelList.isFocused()){
                    channelIndex=channelFocusIndex;
                    playChannel(channels.get(channelFocusIndex));
                }

            }else{
                channelLayoutManager.scrollToPosition(channelIndex);
                focusHandler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        channelLayoutManager.findViewByPosition(channelIndex).requestFocus();
                    }
                }, 400L);
                toggleSidePanel();
            }
        }else if(e.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            if(sidePanelVisible){
                toggleSidePanel();
                return true;
            }
        }else if(e.getKeyCode()==KeyEvent.KEYCODE_INFO){
            if(!sidePanelVisible) {
                if (infoBar.getVisibility() == View.GONE) {
                    infoBar.setVisibility(View.VISIBLE);
                } else {
                    infoBar.setVisibility(View.GONE);
                }
            }
        }else if(e.getKeyCode()== KeyEvent.KEYCODE_TV_SATELLITE_CS){
            Toast.makeText(this,"Coming Soon",Toast.LENGTH_LONG).show();
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_SEMICOLON) {
            Toast.makeText(this,"Coming Soon",Toast.LENGTH_LONG).show();
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_0) {
            appendDigit(0);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_1) {
            appendDigit(1);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_2) {
            appendDigit(2);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_3) {
            appendDigit(3);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_4) {
            appendDigit(4);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_5) {
            appendDigit(5);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_6) {
            appendDigit(6);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_7) {
            appendDigit(7);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_8) {
            appendDigit(8);
        }else if(e.getKeyCode() == KeyEvent.KEYCODE_9) {
            appendDigit(9);
        }

        return super.onKeyUp(keyCode, e);
    }

    /**
     * Reads the outer channels field on every bind. After that list is replaced,
     * notifyDataSetChanged is needed for the rows to match.
     */
    public class ChannelAdapter extends RecyclerView.Adapter {
        public ChannelViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.channels_side_list_item, parent, false);
            return new ChannelViewHolder(view);
        }

        public void bindHolder(ChannelViewHolder holder, int position) {
            holder.bind(channels.get(position),position);
        }

        @Override
        public int getItemCount() {
            return channels==null?0:channels.size();
        }

        /**
         * Keeps the bound channel and position so that clicks and long presses act on the row's
         * current item after recycling.
         */
        public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public ImageView logoImage;
            public ImageView favoriteIcon;
            public TextView nameText;
            public TextView numberText;
            public int position=0;
            public Channel channel;

            public ChannelViewHolder(View itemView) {
                super(itemView);


                logoImage=itemView.findViewById(R.id.image);
                favoriteIcon=itemView.findViewById(R.id.img_favorite);
                nameText=itemView.findViewById(R.id.txt_channel_name);
                numberText=itemView.findViewById(R.id.txt_channel_num);
                LinearLayout layout=(LinearLayout) itemView.findViewById(R.id.root);

                layout.setOnClickListener(this);
                // Long press asks to add or remove the favorite depending on its current state.
                // The store and the star icon change only when the dialog is confirmed.
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(!favorites.isFavorite(channel.id)) {
                            DialogHelper.showConfirm(VideoActivity.this, "Add To Favorites", "Add this channel to favorites?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    favorites.addFavorite(channel.id);
                                    favoriteIcon.setVisibility(View.VISIBLE);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }else{
                            DialogHelper.showConfirm(VideoActivity.this, "Delete From Favorites", "Delete this channel from favorites?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    favorites.removeFavorite(channel.id);
                                    favoriteIcon.setVisibility(View.GONE);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                        return true;
                    }
                });
            }

            /**
             * Numbers are 1-based, and the star reflects the favorites store on every bind.
             */
            public void bind(Channel item,int position){
                this.position=position;
                this.channel=item;
                nameText.setText(""+item.name);
                numberText.setText(""+(position+1));

                if(favorites.isFavorite(item.id)){
                    favoriteIcon.setVisibility(View.VISIBLE);
                }else{
                    favoriteIcon.setVisibility(View.GONE);
                }

            }

            /**
             * Tapping a row makes it both the playing and the highlighted channel, then starts it.
             */
            @Override
            public void onClick(View v) {
                channelIndex=position;
                channelFocusIndex=position;
                Log.i("------------1",""+channelIndex);
                playChannel(channel);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
            bindHolder((ChannelViewHolder) h, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

    }


    /**
     * Reads the outer categories field, which stays empty outside TV mode.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categories_side_list_item, parent, false);
            return new CategoryViewHolder(view);
        }

        public void bindHolder(CategoryViewHolder holder, int position) {
                holder.bind(categories.get(position),position);
        }

        @Override
        public int getItemCount() {
            return categories==null?0:categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public TextView nameText;
            public int position=0;
            public Category category;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameText=itemView.findViewById(R.id.txt_channel_name);
                LinearLayout layout=(LinearLayout) itemView.findViewById(R.id.root);
                layout.setOnClickListener(this);
            }

            public void bind(Category item,int position){
                this.position=position;
                this.category=item;
                nameText.setText(""+item.name);
            }

            /**
             * Swaps the channel panel to the clicked category, found by id, and resets both
             * channel indices to the top. It does not start playback. If no id matches, the old
             * list stays but the indices are still reset. The id is also saved in
             * MyApplication.lastCategoryId.
             */
            @Override
            public void onClick(View v) {
                for(Category c:categories){
                    if(c.id==category.id){
                        channels=c.channels;
                        break;
                    }
                }
                channelIndex=0;
                channelFocusIndex=0;
                channelAdapter.notifyDataSetChanged();

                selectedCategoryIndex=position;
                MyApplication.lastCategoryId=category.id;
                categoryFocusIndex=position;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
            bindHolder((CategoryViewHolder) h, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

    }

    /**
     * Views are matched by identity. A tap on the root layout opens or closes the side panel.
     */
    @Override
    public void onClick(View v) {
        if(v==leftButton){

        }else if(v==playButton){
            playChannel(channels.get(channelIndex));
        }else if(v==favoriteButton){
            if (currentChannel != null) {
                if (!MyApplication.dataManager.isFavorite(currentChannel.id)) {
                    Log.i("insert favorite", MyApplication.dataManager.addFavorite(currentChannel.id) + "");
                    Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorite_2);
                }else{
                    MyApplication.dataManager.removeFavorite(currentChannel.id);
                    Toast.makeText(this, R.string.removed_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorites);
                }
            }
        }else if(v==rootLayout){
            toggleSidePanel();
        }
    }



    /**
     * Long press on the video area opens the start/stop recording popup, anchored to the digit
     * overlay. The event is always consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if(v==rootLayout) {
            PopupMenu popupMenu = new PopupMenu(this, pressHolder);
            popupMenu.getMenuInflater().inflate(R.menu.menu_video_activity_popup, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.action_start_recording:
                            startRecording();
                            break;
                        case R.id.action_stop_recording:
                            stopRecording();
                            break;
                    }
                    return true;
                }
            });
            popupMenu.show();
        }
        return true;
    }

    /**
     * Refits the view to the new window dimensions using the last known video size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setVideoSize(videoWidth, videoHeight);
    }

    /**
     * VLC reports the stream size here after attachViews, and a zero width or height is ignored.
     */
    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        if (width * height == 0)
            return;
        // store video size
        videoWidth = width;
        videoHeight = height;
        setVideoSize(videoWidth, videoHeight);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Ticks the menu item whose label matches the saved ratio text. A saved value not among these
     * six leaves no item checked.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (aspectRatio == null) menu.findItem(R.id.resolution_default).setChecked(true);
        else {
            if (aspectRatioText.equals("3:2")) menu.findItem(R.id.resolution_3_2).setChecked(true);
            else if (aspectRatioText.equals("4:3")) menu.findItem(R.id.resolution_4_3).setChecked(true);
            else if (aspectRatioText.equals("5:4")) menu.findItem(R.id.resolution_5_4).setChecked(true);
            else if (aspectRatioText.equals("16:9")) menu.findItem(R.id.resolution_16_9).setChecked(true);
            else if (aspectRatioText.equals("16:10")) menu.findItem(R.id.resolution_16_10).setChecked(true);
            else if (aspectRatioText.equals("17:9")) menu.findItem(R.id.resolution_17_9).setChecked(true);
        }

        return true;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /**
     * Each item maps to a "w:h" string, and the default item passes null to clear the channel's
     * saved ratio.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.resolution_16_9:
                setAspectRatio("16:9");
                break;
            case R.id.resolution_3_2:
                setAspectRatio("3:2");
                break;
            case R.id.resolution_4_3:
                setAspectRatio("4:3");
                break;
            case R.id.resolution_5_4:
                setAspectRatio("5:4");
                break;
            case R.id.resolution_16_10:
                setAspectRatio("16:10");
                break;
            case R.id.resolution_17_9:
                setAspectRatio("17:9");
                break;
            case R.id.resolution_default:
                setAspectRatio(null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the first resume in TV mode the channel list is empty, so it is built from CATEGORY_ID:
     * -1 joins all categories, -2 takes every channel from the data manager, and any other id
     * takes the matching category's list. CHANNEL_ID is used as a position in that list (default
     * 0). Later resumes only restart channels[channelIndex], since onPause released the player.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(mode==0) {
            if (channels.size() == 0) {
                int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);

                // Points the category selection at the requested category. If CATEGORY_ID 5
                // belongs to the third category, both indices become 2.
                if (categoryId != -1) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).id == categoryId) {
                            selectedCategoryIndex = i;
                            categoryFocusIndex = i;
                            break;
                        }
                    }
                }

                switch (categoryId) {
                    case -1:
                        channels = new ArrayList<>();
                        for (Category category : categories) {
                            channels.addAll(category.channels);
                        }
                        break;
                    case -2:
                        channels = MyApplication.dataManager.getAllChannels();
                        break;
                    default:
                        for (Category category : categories) {
                            if (category.id == categoryId) {
                                channels = category.channels;
                                break;
                            }
                        }
                        break;
                }

                int channelId = getIntent().getIntExtra("CHANNEL_ID", 0);
                currentChannel = channels.get(channelId);
                channelFocusIndex = channelId;
                channelIndex = channelId;
                playChannel(currentChannel);
                channelList.scrollToPosition(channelFocusIndex);
            } else {
                playChannel(channels.get(channelIndex));
            }
        }else{
            String url=getIntent().getStringExtra("MOVIE_URL");
            Log.i("URL MOVIE",url);
        }
    }

    /**
     * Any running recording is stopped whenever the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
    }

    /**
     * Frees the native player on every pause, so onResume always has to start playback again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }
}
