/*
 * Runs song playback as a bound Android service around one MediaPlayer, driven by a client that
 * binds through MusicBinder, hands over the song list and download folder, picks a position and
 * calls playSong. playSong resets the player, broadcasts a song change, and plays the song's local
 * file if it exists or otherwise streams it, preparing asynchronously. onPrepared then starts
 * playback and posts an ongoing notification showing lines of the song. Completion advances to the
 * next song in order or at random, wrapping at the list ends. Audio focus is requested at
 * creation, and focus changes pause, duck, resume or release the player through shared flags.
 */
package com.dorneria.seeyonugeetamulu.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.activity.listen.ListenRxGroupListActivity;
import com.dorneria.seeyonugeetamulu.domain.Song;
import com.dorneria.seeyonugeetamulu.model.SongFormat;
import com.dorneria.seeyonugeetamulu.setup.Config;
import com.dorneria.seeyonugeetamulu.setup.Constants;
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil;
import com.dorneria.seeyonugeetamulu.util.ShareSongUtil;
import com.dorneria.seeyonugeetamulu.util.SongFormatUtil;
import com.dorneria.seeyonugeetamulu.util.SongReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as every MediaPlayer listener and as the audio focus listener, so all callbacks
 * act on this instance's shared fields.
 */
public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Only a permanent focus loss sets this to null, which is why most public methods check it
     * first.
     */
    private MediaPlayer player;
    /**
     * Set by the client through setList; playSong and the skip methods index into it, so it must
     * be set and non-empty before they run.
     */
    private List<Song> songs;

    /**
     * The skip methods wrap it: with 5 songs, next from 4 gives 0 and previous from 0 gives 4.
     */
    private int songPosition;//current position in song list

    private final IBinder musicBind = new MusicBinder();

    private String songTitle = "";

    private boolean shuffle = false;
    private Random rand;

    /**
     * Set only in onCreate; while false, playSong does nothing at all.
     */
    boolean audioFocusGranted = false;

    /**
     * Set when a transient loss paused playback, so a later gain resumes only a pause the system
     * caused.
     */
    private boolean audioFocusLossTransient = false;
    /**
     * Set when volume was lowered for ducking, so a later gain restores full volume.
     */
    private boolean audioFocusLossTransientCanDuck = false;
    private boolean audioFocusLoss = false;

    /**
     * onCompletion advances only while this is true and clears it, so one completion is acted on
     * once.
     */
    private boolean startedToPlay = false;

    /**
     * Joined directly with the local file name, with no separator added between them.
     */
    private String fileDownloadLocation;

    /**
     * Set when playSong falls back to streaming and cleared in onPrepared after the success
     * broadcast.
     */
    private boolean songToBeDownloaded;

    /**
     * Returned from onBind so a client in the same process can call the service's methods
     * directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Focus is requested only here, so a denied request leaves playSong inert for the whole life
     * of the service.
     */
    public void onCreate(){
        //create the service
        super.onCreate();
        //initialize position
        songPosition=0;
        rand=new Random();
        player = new MediaPlayer();

        initMusicPlayer();
        processAudioFocus();
    }

    /**
     * Recreates the player if it was released to null, holds a partial wake lock so the CPU keeps
     * running with the screen off, and routes every callback back to this service.
     */
    public void initMusicPlayer() {
        if(player == null){
            player = new MediaPlayer();
        }
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * Asks for lasting focus on the music stream; later changes arrive in onAudioFocusChange.
     */
    private void processAudioFocus() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioFocusGranted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    //pass song list
    public void setList(List<Song> songs){
        this.songs=songs;
    }

    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * Stops and releases the player and removes the notification when the last client unbinds;
     * returning false means onRebind is not called on a later bind.
     */
    @Override public boolean onUnbind(Intent intent) {
        if(player!=null){
            if(player.isPlaying()){
                player.stop();
            }
            player.reset();
            player.release();
        }
        cancelNotification();
        return false;
    }

    /**
     * The ongoing notification goes with the playback.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(Constants.NOTIFY_ID);
        }
    }

    //play a song
    public void playSong(){
        // Without focus the request is dropped with no broadcast.
        if(audioFocusGranted){
            if(player!=null){
                try {
                    // Reset returns the player to the idle state, which setDataSource requires.
                    player.reset();
                }catch(IllegalStateException ise){
                    //do nothing
                }
            }
            else{
                initMusicPlayer();
            }
            // The title is the id, a space, then the title, e.g. id 12 gives "12 Title";
            // addStyleToBuilder parses the id back from before the first space.
            Song song=songs.get(songPosition);
            songTitle =song.getID()+" "+song.getTitle();

            // Listeners hear of the change before it is known whether the source loads.
            Intent broadcastIntent = new Intent(Config.broadcastSongChanged);
            sendBroadcast(broadcastIntent);

            try{
                // Local files are named by the song's index before reordering, mapped from its id.
                int oldIndex = new BiDirectionalMapUtil().getOldIndex(song.getID());
                File file = new File(fileDownloadLocation + MediaUtil.getLocalAudioFileName(oldIndex));

                if(file.exists()) {
                    player.setDataSource(getBaseContext(), Uri.parse(fileDownloadLocation + MediaUtil.getLocalAudioFileName(oldIndex)));
                } else{
                    songToBeDownloaded = true;
                    broadcastIntent = new Intent(Config.broadcastSongToBeDownloaded);
                    sendBroadcast(broadcastIntent);
                    // The streaming source is chosen by list position, not by the mapped index.
                    player.setDataSource(getBaseContext(), Uri.parse(MediaUtil.getSongSource(songPosition)));
                }
            }
            catch(Exception e){
                // Any failure setting the source ends here without prepareAsync, so onPrepared
                // never fires and no notification is posted.
                return;
            }
            // Returns at once; playback starts in onPrepared.
            player.prepareAsync();
        }
    }

    /**
     * Only records the position; playSong must follow to change what plays.
     */
    public void setSong(int position){
        songPosition=position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A completion after playback began resets the player and moves to the next song, whatever
        // position was reached.
        if(startedToPlay) {
            startedToPlay = false;
            if (mp.getCurrentPosition() > 0) {
                mp.reset();
                playNext();
            } else{
                mp.reset();
                playNext();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(this, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra, Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(this, "MEDIA ERROR SERVER DIED" + extra, Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(this, "MEDIA ERROR UNKNOWN" + extra, Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //start playback
        if(mp != null && !mp.isPlaying()) {
            // A prepared stream means the fallback worked; clearing the flag sends the success
            // broadcast once per fallback.
            if(songToBeDownloaded) {
                songToBeDownloaded = false;
                Intent broadcastIntent = new Intent(Config.broadcastSongDownloadSuccess);
                sendBroadcast(broadcastIntent);
            }
            mp.start();
        }
        // Set even when mp was already playing, which arms onCompletion to advance.
        startedToPlay = true;

        //Notification
        doNotification();
    }

    /**
     * Called on every prepare, so the channel is recreated each time with the same id, which the
     * system treats as an update.
     */
    private void doNotification() {
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE
                );

        String name = getString(R.string.channel_name_listen);
        String description = getString(R.string.channel_description_listen);

        // Channels exist only from Android O; older versions ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel =
                    new NotificationChannel("ZionSongsTeluguListenChannel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "ZionSongsTeluguListenChannel")
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setTicker(songTitle)
                        .setOngoing(true)
                        .setChannelId("ZionSongsTeluguListenChannel")
                        .setContentTitle("Playing now")
                        .setContentText(songTitle);

        addStyleToBuilder(mBuilder);

        // Tapping the notification opens the group list activity.
        mBuilder.setContentIntent(PendingIntent.getActivity(
                this,
                0,
                new Intent(this, ListenRxGroupListActivity.class),
                PendingIntent.FLAG_IMMUTABLE
        ));

        if (mNotifyMgr != null) {
            // Reusing NOTIFY_ID replaces the previous song's notification instead of adding
            // another.
            mNotifyMgr.notify(
                    Constants.NOTIFY_ID,
                    mBuilder.build()
            );
        }
    }

    /**
     * Expands the notification with lines of the current song, only when no custom font is needed
     * for display.
     */
    private void addStyleToBuilder(NotificationCompat.Builder builder) {
        if(!Constants.NEED_FONT_FOR_DISPLAY) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            // indexOf finds the space playSong put after the numeric id, e.g. "12 Title" gives
            // "12".
            String songNum = songTitle.substring(0, songTitle.indexOf(" "));

            int imageIdx = new BiDirectionalMapUtil().getOldIndex(Integer.parseInt(songNum));
            // Reads the song text from assets by its index before reordering.
            List<String> song = SongReader.getSong(getAssets(), SongReader.getSongIndexOfIndex(imageIdx) + 1, imageIdx);

            if (song != null && song.size() > 0) {
                SongFormatUtil songFormatUtil = new SongFormatUtil(getBaseContext(),
                        false, false, false, 0, 0, false,
                        false, 0, 0, "Telugu");

                List<String> lines = new ArrayList<>();
                for (int i = 0; i < song.size(); i++) {
                    // Each line goes through a TextView only to turn the formatted spannable back
                    // into plain text.
                    TextView songTextView = new TextView(this);
                    boolean isVerse = false;
                    String songLine = song.get(i);
                    // Blank lines become empty strings and, not being verse, are kept.
                    if (StringUtils.isBlank(songLine)) {
                        songTextView.setText("");
                    } else {
                        SongFormat songFormat = songFormatUtil.formatSongLine(songLine);
                        isVerse = songFormat.isVerse();
                        songTextView.setText(songFormat.getSpannableString(), TextView.BufferType.SPANNABLE);
                    }
                    // Only lines the formatter does not mark as verse are passed on for selection.
                    if (!isVerse) {
                        lines.add(songTextView.getText().toString());
                    }
                }

                List<String> chorusAndFirstStangaForNotification = ShareSongUtil.getChorusAndFirstStangaForNotification(lines);
                inboxStyle.setBigContentTitle(songTitle);
                for (int i = 0; i < chorusAndFirstStangaForNotification.size(); i++) {
                    inboxStyle.addLine(chorusAndFirstStangaForNotification.get(i));
                }
            }
            // The style is set even when no lines were read, leaving an empty inbox style.
            builder.setStyle(inboxStyle);
        }
    }

    /**
     * Returns 0 when paused as well as when stopped, since it checks isPlaying; getDuration does
     * the same.
     */
    public int getPosition(){
        try{
            if(player != null && player.isPlaying()) {
                return player.getCurrentPosition();
            }
            else{
                return 0;
            }
        } catch(IllegalStateException ise){
            return 0;
        }
    }

    public int getDuration(){
        try{
            if(player != null && player.isPlaying()) {
                return player.getDuration();
            } else{
                return 0;
            }
        } catch(IllegalStateException ise){
            return 0;
        }
    }

    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    public void pausePlayer(){
        if(player != null){
            player.pause();
        }
    }

    public void seek(int posn){
        if(player != null) {
            player.seekTo(posn);
        }
    }

    /**
     * Resumes from pause; setting startedToPlay re-arms onCompletion.
     */
    public void go(){
        if(player != null) {
            player.start();
            startedToPlay = true;
        }
    }

    //skip to previous track
    public void playPrev(){
        // Wraps from the first song to the last and ignores shuffle.
        songPosition--;
        if(songPosition<0) songPosition=songs.size()-1;
        playSong();
    }

    //skip to next
    public void playNext(){
        if(shuffle){
            int newSong = songPosition;
            // a single-song list has no other song to pick
            while(newSong==songPosition && songs.size() > 1){
                // Redraws until the pick differs from the current song: with 3 songs at position
                // 1, a draw of 1 repeats and 0 or 2 ends the loop.
                newSong=rand.nextInt(songs.size());
            }
            songPosition=newSong;
        }
        else{
            // Ordered mode wraps from the last song back to 0.
            songPosition++;
            if(songPosition>=songs.size()) songPosition=0;
        }
        playSong();
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player, then cancels the notification and gives up focus so focus
        // callbacks stop arriving here.
        super.onDestroy();

        try {
            if(player!=null && player.isPlaying()){
                player.stop();
            }

            if(player != null){
                player.release();
            }
        } catch (IllegalStateException ise) {
            //do nothing
        }
        cancelNotification();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    /**
     * Each call flips between ordered and random choice of the next song.
     */
    public void setShuffle(){
        shuffle=!shuffle;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A player released by a permanent loss is recreated with listeners only and has
                // no song loaded until playSong runs.
                if (player == null) {
                    initMusicPlayer();
                }
                // resume playback if it was paused by a transient loss
                if (audioFocusLossTransient) {
                    audioFocusLossTransient = false;
                    try{
                        if (!player.isPlaying()) {
                            player.start();
                            startedToPlay = true;
                        }
                    } catch(IllegalStateException ise){
                        //do nothing
                    }
                }
                // restore full volume after ducking
                if (audioFocusLossTransientCanDuck) {
                    audioFocusLossTransientCanDuck = false;
                    player.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // resume playback, after we were told to stop
                if (player != null && !player.isPlaying() && audioFocusLossTransient) {
                    player.start();
                    startedToPlay = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // Starts any player that is not playing, whether or not a loss paused it.
                if (player != null && !player.isPlaying()) {
                    player.start();
                    startedToPlay = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and release media player
                audioFocusLoss = true;
                try {
                    if (player != null && player.isPlaying()) {
                        player.stop();
                        player.reset();
                        player.release();
                        player = null;
                    }
                } catch (IllegalStateException ise) {
                    //do nothing
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause playback
                // without releasing the media player
                try {
                    if (player != null && player.isPlaying()) {
                        player.pause();
                        audioFocusLossTransient = true;
                    }
                } catch (IllegalStateException ise) {
                    //do nothing
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                try {
                    if (player != null && player.isPlaying()) {
                        // Ducks to a tenth of full volume, from 1.0 to 0.1, and records it so a
                        // gain restores 1.0.
                        player.setVolume(0.1f, 0.1f);
                        audioFocusLossTransientCanDuck = true;
                    }
                } catch (IllegalStateException ise) {
                    //do nothing
                }
                break;
        }
    }

    /**
     * Must be set before the first playSong, since the local file path is built from it.
     */
    public void setFileDownloadLocation(String fileDownloadLocation) {
        this.fileDownloadLocation = fileDownloadLocation;
    }

    public int getSongPosition() {
        return songPosition;
    }
}
