/*
 * Adapts the home screen's slides to the auto image slider library, inflating item_slide and
 * handing each view to HomeSlideAdapter.bindSlide. The library calls getCount and the two view
 * methods, and this class keeps nothing but the slide list.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.home_content.Slide;

/**
 * Second, auto-cycling slider of the home screen: image and title per slide, a tap runs its
 * action.
 */
public class SecondSliderAdapter extends SliderViewAdapter<SliderViewAdapter.ViewHolder> {

    private final List<Slide> slides;

    public SecondSliderAdapter(List<Slide> slides) {
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates the same item_slide layout that bindSlide searches for its name and image
        // views.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Delegating here makes this slider show slides and run their actions exactly as the card
        // slider does.
        HomeSlideAdapter.bindSlide(holder.itemView, slides.get(position));
    }
}
