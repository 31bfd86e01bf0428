package cn.lornelor.sweet.personview;

/**
 * 播放器事件监听器
 *
 */
public interface OnPlayerEventListener {

    /**
     * 缓冲进度更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 歌曲列表更新
     */
    void onMusicListUpdate();

    /**
     * 开启播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 播放/缓冲进度
     */
    void onPublish(int progress);

    /**
     * 定时停止
     */
    void onTimer(long timer);

}
