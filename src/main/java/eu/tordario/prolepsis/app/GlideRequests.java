package eu.tordario.prolepsis.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that returns {@link GlideRequest} builders and keeps its request options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        // The arguments pass straight to RequestManager; this subclass adds no state of its own.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceType) {
        // Every typed builder here goes through this method, so each request the base class
        // creates is a GlideRequest carrying this manager and its context.
        return new GlideRequest<>(glide, this, resourceType, context);
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The base method returns this same manager, so the cast to GlideRequests always holds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Unlike applyDefaultRequestOptions, this replaces the stored defaults instead of merging
        // into them.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(@NonNull RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap() builds its request through as(), overridden above, so this cast to
        // GlideRequest holds. The same reasoning covers every cast below.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Sets request options, wrapping plain {@link RequestOptions} in {@link GlideOptions}.
     *
     * @param requestOptions The options to apply.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already GlideOptions are stored as given.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Plain RequestOptions are copied onto a fresh GlideOptions, so the stored defaults
            // are always GlideOptions whichever setter supplied them.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
