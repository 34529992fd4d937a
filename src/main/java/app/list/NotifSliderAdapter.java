package app.list;

import java.util.List;

import org.melbero.movie.MainActivity;
import org.melbero.movie.models.home_content.Slide;

/**
 * Notification slider of the home screen: the same slides as the second slider (image and title
 * per slide, a tap runs its action).
 */
public class NotifSliderAdapter extends SecondSliderAdapter {

    public NotifSliderAdapter(List<Slide> slides, MainActivity activity) {
        super(slides);
    }
}
