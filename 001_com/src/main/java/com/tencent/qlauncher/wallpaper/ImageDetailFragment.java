package com.tencent.qlauncher.wallpaper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.wallpaper.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.model.ImageInfo;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.FetchOptions;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.memory.ImageLoadListener;
import com.tencent.qube.memory.MemoryManager;
import com.tencent.qube.utils.QubeLog;

/**
 * <a class="android.support.v4.app.Fragment"> <code>ImageDetailFragment</code></a> displays
 * an image in detail.
 */
public class ImageDetailFragment extends Fragment implements ImageLoadListener {

	/**
	 * Shows a single wallpaper image loaded through the ImageCache owned by ImageDetailActivity,
	 * and reports when it is ready.
	 */
	private ImageView imageView;

	private String imageUrl;

    /**
     * The image type of this fragment which can specify the crop way of the bitmap.
     */
    private int imageType;

    /**
     * The {@link ImageCache} fetch this fragment's images.
     */
    private ImageCache imageFetcher;

    /**
     * Use to specify how to fetch the images of this fragment.
     */
    private FetchOptions fetchOptions;

	private boolean imageLoaded = false;

    private ImageView loadingView;

    public static ImageDetailFragment newInstance(String imageUrl, int imageType) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("extra_image_url", imageUrl);
        args.putInt("image_type", imageType);

        f.setArguments(args);

        return f;
    }

    public ImageDetailFragment() {}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            imageUrl = arg.getString("extra_image_url");
            // The arguments are already known to be non-null here, so the fallback of 1 is never
            // used. A missing key reads as 0.
            imageType = getArguments() != null ? getArguments().getInt("image_type") : 1;
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        imageView = (ImageView) v.findViewById(R.id.imageView);
        loadingView = (ImageView) v.findViewById(R.id.launcher_wall_paper_loading_anim);

        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.launcher_loading);
        // The loading spinner runs until onImageLoaded hides it.
        loadingView.startAnimation(anim);

        return v;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm =  new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // The request is a square of half the screen. Lock-screen images use half the width and
        // others half the height; for example, on 1080x1920 that is 540 and 960.
        int w = dm.widthPixels / 2, h = dm.heightPixels / 2;
        boolean isLockScreen = WallpaperLayoutParams.create(getActivity(), imageType).isLockScreen();
        int size = isLockScreen ? w : h;

        // Loading only happens inside ImageDetailActivity. Anywhere else imageFetcher and
        // fetchOptions stay null.
        if (ImageDetailActivity.class.isInstance(getActivity()) && imageUrl != null) {
            // Get the image fetcher from ImageDetailActivity.
            imageFetcher = ((ImageDetailActivity) getActivity()).getImageFetcher();
            if (imageFetcher != null) {
                // Create fetch options for the image.
                fetchOptions = new FetchOptions();
                fetchOptions.url = imageUrl;
                fetchOptions.config = Bitmap.Config.ARGB_8888;
                fetchOptions.reqWidth = size;
                fetchOptions.reqHeight = size;
                ImageInfo entity = ((ImageDetailActivity) getActivity()).getEntity(imageUrl);
                // Without a matching entity the crop type falls back to 0.
                fetchOptions.cropType = entity == null ? 0 : entity.type;

                // Load the image into the image view.
                imageFetcher.loadImage(fetchOptions, imageView, this);
            }
        }

        // Pass the clicked image to DetailActivity for processing touches
        // (only if supported)
        if (View.OnClickListener.class.isInstance(getActivity()) && !LauncherApp.sLessHoneycomb) {
            // The click listener is only attached from Honeycomb on, and only if the activity
            // implements OnClickListener.
            imageView.setOnClickListener((View.OnClickListener) getActivity());
        }

        QubeLog.info("ImageDetailFragment", "onActivityCreated: " + imageView.toString());
    }

    /**
     * Returns the URL used to instantiate the current image detail.
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the image view.
     */
    public final ImageView getImageView() {
        return imageView;
    }

    /**
     * Returns the current loaded bitmap object.
     */
    public final Bitmap getBitmap() {
        // This throws if the fragment never set up imageFetcher, for example outside
        // ImageDetailActivity.
        final Bitmap image = imageFetcher.getMemoryCache().getBitmap(imageUrl, fetchOptions);
        return image;
    }

	/**
	 * Do the callback when do post Bitmap to the {@link ImageView}.
	 */
	@Override
	public final void onImageLoaded(ImageView imageView) {
		// The listener can report other views, so only this fragment's own image counts.
		if (imageView == this.imageView) {
			imageLoaded = true;
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns flag indicating whether image is loaded successfully and ready for action.
	 * @return true if ready for action, false otherwise.
	 */
	public final boolean isImageReady() {
		// An image counts as ready if the callback fired or the bitmap is still in the memory
		// cache. Like getBitmap, this needs imageFetcher to be set.
		return imageLoaded ? true : hasCachedImage();
	}

	/**
	 * The argument is ignored; the loaded flag is always cleared.
	 */
	public final void resetImageLoaded(boolean changedInflag) {
		imageLoaded = false;

	}

	/**
	 * Returns flag indicating whether image is existed in memory cache.
	 * @return true if existed, false otherwise.
	 */
	private boolean hasCachedImage() {
		MemoryManager memoryCache = imageFetcher.getMemoryCache();
		return memoryCache != null && memoryCache.findCached(fetchOptions) != null;
	}

}
