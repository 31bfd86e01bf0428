/*
 * Only stores one VolumeListenter, whose interface has callbacks for each volume step and for
 * finishing a mute or an unmute.
 */
package cn.lornelor.sweet.pysh;

/**
 * 静音渐变管理，音量变化通过监听回调
 */
public class MuteVolumeManager {

    private VolumeListenter volumeListenter;

    public void setVolumeListenter(VolumeListenter volumeListenter) {
        this.volumeListenter = volumeListenter;
    }

    public interface VolumeListenter {
        void onVolumeChange(float curVolume);

        void onCompleteMute(float curVolume);

        void onCompleteUnMute(float curVolume);
    }
}
