package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;

import java.util.List;

import org.melbero.movie.MainActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.home_content.Slide;

/**
 * Main card slider of the home screen. Each card shows the slide's image and title; a tap runs
 * the slide's action.
 */
public class HomeSlideAdapter extends CardSliderAdapter<Slide> {

    public HomeSlideAdapter(List<Slide> slides, String type, MainActivity activity) {
        super(slides);
    }

    /**
     * Fills an item_slide view with the slide; shared by the three home sliders.
     */
    public static void bindSlide(View itemView, Slide slide) {
        ((TextView) itemView.findViewById(R.id.name)).setText(slide.getTitle());
        Glide.with(itemView.getContext()).load(slide.getImageLink())
                .placeholder(R.drawable.poster_placeholder).into((ImageView) itemView.findViewById(R.id.image));
        itemView.setOnClickListener(v -> SlideAdapter.openAction(v.getContext(),
                slide.getActionType(), slide.getActionId(), slide.getActionUrl()));
    }

    @Override
    public int getItemContentLayout(int position) {
        return R.layout.item_slide;
    }

    @Override
    public void bindView(View itemView, int position, Slide slide) {
        bindSlide(itemView, slide);
    }
}
