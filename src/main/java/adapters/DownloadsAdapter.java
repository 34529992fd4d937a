package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

import org.melbero.movie.DownloadsActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.EpiModel;

/**
 * Saved downloads, newest first as DownloadsActivity lists them. A tap plays the saved file (or
 * the stream when the file is missing); the delete button removes the file and its Hawk entry.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {

    private final Context context;
    private final List<EpiModel> items;

    public DownloadsAdapter(Context context, List<EpiModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Where a download is saved: the app's external Downloads folder, named after the play name
     * EpisodeAdapter gives DetailsActivity.showDownloadDialog (serial_episode_season) plus ".mp4".
     */
    public static File downloadFile(Context context, EpiModel epi) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                epi.getserial() + "_" + epi.getEpi() + "_" + epi.getSeson() + ".mp4");
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        EpiModel epi = items.get(position);
        File file = downloadFile(context, epi);
        // getEpi and getSeson are labels ("قسمت 1", "فصل 1"), shown as EpisodeAdapter shows them.
        holder.nameText.setText(epi.getserial() + " " + epi.getSeson() + " " + epi.getEpi());
        holder.nameText.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(file.exists() ? Uri.fromFile(file) : Uri.parse(epi.getStreamURL()), "video/*");
            context.startActivity(intent);
        });
        holder.deleteButton.setOnClickListener(v -> {
            file.delete();
            // The list shows the Hawk entries in reverse order.
            List<EpiModel> saved = Hawk.get("my_downloads_temp");
            saved.remove(saved.size() - 1 - position);
            Hawk.put("my_downloads_temp", saved);
            DownloadsActivity.loadDownloads();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final View deleteButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            deleteButton = itemView.findViewById(R.id.delete_btn);
        }
    }
}
