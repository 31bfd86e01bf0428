package cn.lornelor.sweet.bean;

import android.widget.ImageView;

/**
 * Event asking the screen to show a comment picture full size: the tapped view and its url.
 */
public class EventBusPhotoView {
    private ImageView imageView;
    private String url;

    public EventBusPhotoView(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
