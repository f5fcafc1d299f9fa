/*
 * Handles taps on gallery grid items. Each tap appends the tapped record's path to the shared
 * static GalleryActivityFace.imagePaths list and updates the selected-count text. It also adds a
 * thumbnail with a remove icon to the horizontal strip in activity.tabLayout. Sizes are derived
 * from the static screen dimensions in ListDesignSlideshowActivity. The icon's
 * RemoveImageClickListener receives the frame, image view, icon and path, so it can undo this
 * addition.
 */
package app.face.editor;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.addface.GalleryActivityFace;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

public class SelectImageListener implements AdapterView.OnItemClickListener {

    public final GalleryActivityFace activity;

    public SelectImageListener(GalleryActivityFace galleryActivityFace) {
        this.activity = galleryActivityFace;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Verifica se já existem imagens suficientes selecionadas
        if (GalleryActivityFace.imagePaths == null) return;

        // Once the list holds limitNumber paths, further taps only toast. The same photo is not
        // checked for, so tapping it twice adds its path twice.
        if (GalleryActivityFace.imagePaths.size() >= activity.limitNumber) {
            Toast.makeText(activity.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
            return;
        }

        // Valida posição
        if (position >= activity.records.size()) return;

        // Adiciona imagem selecionada à lista
        GalleryActivityFace.imagePaths.add(activity.records.get(position).path);
        // The text shows the list size after the add: a list of 2 becomes 3 and reads "3
        // Selected".
        activity.selectedCountText.setText(GalleryActivityFace.imagePaths.size() + " Selected");

        // Obtém dados da imagem clicada
        String imagePath = activity.records.get(position).path;

        // Cria layout principal do item
        LinearLayout imagesContainer = activity.tabLayout;
        // The frame is a square 13% of the screen height and the image inside it 12%, both
        // bottom-aligned, which leaves room above the image for the remove icon. With a 2000-pixel
        // height that gives 260 and 240 pixels, and the int cast drops fractions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            (int) (ListDesignSlideshowActivity.screenHeight * 0.13),
            (int) (ListDesignSlideshowActivity.screenHeight * 0.13)
        );
        layoutParams.gravity = Gravity.BOTTOM;

        FrameLayout frame = new FrameLayout(activity.getApplicationContext());
        frame.setLayoutParams(layoutParams);

        // ImageView com a imagem
        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
            (int) (ListDesignSlideshowActivity.screenHeight * 0.12),
            (int) (ListDesignSlideshowActivity.screenHeight * 0.12)
        );
        imageParams.gravity = Gravity.BOTTOM;

        // The padding is 4 raw pixels, not dp, so the inset does not scale with screen density.
        imageView.setPadding(4, 4, 4, 4);
        imageView.setLayoutParams(imageParams);
        frame.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Carrega a imagem na ImageView
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // The ALL strategy caches both source and transformed data, and the placeholder shows
        // until the file has loaded.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.image_placeholder);

        // The load is bound to the application context rather than the activity, so it is not
        // cancelled with this activity's lifecycle.
        Glide.with(activity.getApplicationContext())
            .asDrawable()
            .load(imagePath)
            .apply(requestOptions)
            .into(imageView);

        // Botão de remover
        ImageView removeIcon = new ImageView(activity.getApplicationContext());
        // The icon is a square one twentieth of the screen width, with margins of 1/100 and 1/50
        // of the width. A 1080-pixel width gives 54 pixels with 10 and 21-pixel margins, using
        // integer division.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
            ListDesignSlideshowActivity.screenWidth / 20,
            ListDesignSlideshowActivity.screenWidth / 20
        );

        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        iconParams.leftMargin = ListDesignSlideshowActivity.screenWidth / 100;
        iconParams.topMargin = ListDesignSlideshowActivity.screenWidth / 50;

        removeIcon.setLayoutParams(iconParams);
        removeIcon.setBackgroundResource(R.drawable.icon_remove);
        frame.addView(removeIcon);

        // Listener para remover imagem
        removeIcon.setOnClickListener(new RemoveImageClickListener(
            activity,
            imageView,
            removeIcon,
            frame,
            imagePath
        ));

        // Adiciona frame à interface
        imagesContainer.addView(frame);

        // Faz scroll automático até o último item
        HorizontalScrollView scrollView = (HorizontalScrollView) activity.tabLayout.getParent();
        // The parent is cast to HorizontalScrollView, so tabLayout must sit directly inside one.
        // Scrolling fully right brings the new thumbnail into view, since it was added last.
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
