/*
 * Shows live channels as logo-and-name tiles, using GenreAdapter's holder and the item_image_title
 * layout, with Glide for the logo. A tap hands the channel's stream URL to whichever installed app
 * handles video, so playback happens outside this adapter.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.network.model.Channel;

/**
 * Live TV channels with logo and name. Tapping one opens its stream in a video player.
 */
public class LiveTvAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<Channel> items;

    public LiveTvAdapter(Context context, List<Channel> items, String mode) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreAdapter.GenreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_title, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreAdapter.GenreViewHolder holder, int position) {
        Channel channel = items.get(position);
        holder.titleText.setText(channel.getTvName());
        // The logo comes from getThumbnailUrl, and poster_placeholder is shown until it loads.
        Glide.with(context).load(channel.getThumbnailUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(channel.getStreamUrl()), "video/*");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
