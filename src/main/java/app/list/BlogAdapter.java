/*
 * Binds a list of Blog items into cards inflated from item_blog. Each card shows the thumbnail
 * loaded through Glide with a placeholder, the post title and the content, and its more button
 * passes those three values to ShareUtils.share. The adapter works on the list it is given rather
 * than a copy. A scroll listener added on attach clears firstLoad at the first scroll state
 * change.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.R;
import org.melbero.movie.models.home_content.Blog;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.ShareUtils;

public class BlogAdapter extends RecyclerView.Adapter {
    private List blogs = new ArrayList();
    private Context context;
    private int selectedPosition = -1;
    private boolean firstLoad = true;
    private int spanCount = 2;
    List extraItems = new ArrayList();

    /**
     * Looks up each child view once per inflated card, so rebinding a recycled card needs no
     * further findViewById calls.
     */
    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView descView;
        public RelativeLayout parentLayout;
        Button moreButton;

        public BlogViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.titleView = (TextView) view.findViewById(R.id.name);
            this.parentLayout = (RelativeLayout) view.findViewById(R.id.lyt_parent);
            this.descView = (TextView) view.findViewById(R.id.desc);
            this.moreButton = (Button) view.findViewById(R.id.more);
        }
    }

    /**
     * Keeps the caller's list by reference; every element must be a Blog, because bindBlog casts
     * it.
     */
    public BlogAdapter(Context context, List list) {
        this.blogs = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.blogs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change sets firstLoad to false, and nothing here sets it back to true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                BlogAdapter.this.firstLoad = false;
                super.onScrollStateChanged(recyclerView, i);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because holders for this adapter come from onCreateViewHolder, which
        // always returns a BlogViewHolder.
        bindBlog((BlogViewHolder) holder, i);
    }

    public void bindBlog(BlogViewHolder blogViewHolder, int i) {
        final Blog blog = (Blog) this.blogs.get(i);

        Glide.with(MyAppClass.getContext()).load(blog.getthumbnail_url()).placeholder(R.drawable.poster_placeholder).into(blogViewHolder.thumbnail);
        blogViewHolder.titleView.setText(blog.getpost_title());
        blogViewHolder.descView.setText(blog.getcontent());
        // A new listener replaces the old one on every bind, so a recycled card shares the blog of
        // the row it now shows, captured as final.
        blogViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(blog.getpost_title(),
                        blog.getcontent(),
                        blog.getthumbnail_url(),
                        view.getContext());
            }
        });
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves adding the view to RecyclerView, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_blog, viewGroup, false);
        return new BlogViewHolder(view);
    }
}
