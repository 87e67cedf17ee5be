/*
 * Shows operator logos from a cache under the app's files directory and refreshes that cache from
 * the network. It also saves a screen capture and reads it back. showLogoImage loads the cached
 * file named by getLastPath through Glide. If that file is missing and the network is on, it calls
 * downloadOperatorImage, which requests getFullPath through the image API. On success,
 * saveLogoImageFile copies the body on a single background thread and then posts
 * loadOperatorImageFromFile to the main thread. Every failure path calls loadOperatorImageFromFile
 * directly, so the views end in the same state either way. The screenshot methods share one fixed
 * file name.
 */
package ru.zaldafen.puntopago.telcell.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.api.API;
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;

public abstract class ImageUtils {

    /**
     * The private constructor and the abstract class together prevent instances; all members are
     * static.
     */
    private ImageUtils(){

    }
    private static final String TAG = ImageUtils.class.getSimpleName();
    private static final String SCREENSHOT_FILENAME = "screen_file.jpg";
    /**
     * One executor shared by all logo saves for the life of the process.
     */
    private static final ExecutorService LOGO_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Загрузка логотипов операторов
     * @param data - модель данных
     * @param image - imageView
     * **/
    public static void downloadOperatorImage(final Context context, final LogoImageData data, final ImageView image, final TextView textView, final ProgressBar progressBar){
        String pathUri = data.getFullPath();
        // With no full path there is nothing to request, so the views go straight to the
        // cached-file or text-only state.
        if(pathUri==null || pathUri.isEmpty())
        {
            loadOperatorImageFromFile(context, data, image, textView, progressBar);
            return;
        }
        // The call runs asynchronously, and Retrofit delivers these callbacks on the Android main
        // thread, so they can touch the views.
        API.getImageAPI().getImage(pathUri).enqueue(new Callback<ResponseBody>()  {
            @Override
            public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response ) {
                try {
                    // Retrofit returns a null body for non-2xx responses, so a 404, for example,
                    // falls back to the cached file.
                    if(response==null|| response.body() ==null)
                    {
                        //отображаем данные из файла
                        loadOperatorImageFromFile(context, data, image, textView, progressBar);

                    }
                    else{
                        // The spinner is hidden before the copy starts; the image itself appears
                        // only after the background copy posts back.
                        if(progressBar!=null) progressBar.setVisibility(View.GONE);
                        // The stream is not closed here: the executor task reads it to the end and
                        // closes it.
                        saveLogoImageFile(context, data, image, textView, progressBar, response.body().byteStream());


                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                    loadOperatorImageFromFile(context, data, image, textView, progressBar);
                }
            }

            @Override
            public void onFailure( Call<ResponseBody> call, Throwable t ) {
                t.printStackTrace();
                //отображаем данные из файла
                loadOperatorImageFromFile(context, data, image, textView, progressBar);
            }
        });

    }

    /**
     * Отображает изображение оператора из файла или загружает его, если есть сеть.
     * @param data - модель данных
     * @param image - imageView
     * @param textView - textView
     *
     * **/
    public static void showLogoImage(final Context context, final LogoImageData data, final ImageView image, final TextView textView,final ProgressBar progressBar){
        // Any exception, including one from a null model, is only logged, and the views are left
        // as they were.
        try {
            String path = data!=null && data.isIconLocalized()?data.getLastPath():data.getLastPath();
            File file = new File(context.getFilesDir(), path);
            if(file.exists()&& image!=null)
            {
                Glide.with(context).load(file).transition(DrawableTransitionOptions.withCrossFade()).into(image);
            }
            else{
                // With no cached file and no network, nothing changes: the spinner and text stay
                // in their current state.
                if(Utils.isNetworkOn(context)){
                    //картинка не найдена, придется скачать файл еще разок
                    if(progressBar!=null) progressBar.setVisibility(View.VISIBLE);
                    ImageUtils.downloadOperatorImage(context, data, image, textView, progressBar);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Загрузка изображения опретора из файла.
     * Если оно не существует, то скрывает imageView и оставляет текст
     * @param data - модель данных
     * @param image - imageView
     *
     * **/
    private static void loadOperatorImageFromFile(final Context context, final LogoImageData data, final ImageView image, final TextView textView, final ProgressBar progressBar){
        // Every download path ends here, so the spinner is hidden first in all cases.
        if(progressBar!=null) progressBar.setVisibility(View.GONE);
        try {
            String path = data.getLastPath();
            File file = new File(context.getFilesDir(), path);
            // When the file is missing, the image is hidden so that the text label stands alone. A
            // coming-soon ButtonData also gets white text.
            if(file.exists() && image != null){
                //отображаем из файла
                Glide.with(context).load(file).transition(DrawableTransitionOptions.withCrossFade()).into(image);
            }
            else
                if(textView!=null && image!=null){
                    //coming soon
                    image.setVisibility(View.GONE);
                    if((data instanceof ButtonData && ((ButtonData) data).isComingSoon())) {
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The lock is held only while the task is submitted. Copies run one at a time on a shared
     * single-thread executor.
     */
    private synchronized static void saveLogoImageFile(final Context context, final LogoImageData data, final ImageView image, final TextView textView, final ProgressBar progressBar, final InputStream inputStream){
        LOGO_EXECUTOR.execute(() -> {
            try {
                String path = data.getLastPath();
                File file = new File(context.getFilesDir(), path);
                if(file.exists()){
                    file.delete();
                }
                // try-with-resources closes both the network stream and the output file even when
                // the copy throws. The loop copies 1024 bytes at a time until read returns -1.
                try (InputStream in = inputStream;
                     FileOutputStream fileos = context.openFileOutput(path, Context.MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        fileos.write(buffer, 0, read);
                    }
                    fileos.flush();
                }
            }
            catch (Exception e){
                e.printStackTrace();
                // A partly written file is removed, so a later show cannot display a cut-off
                // image. The post below still runs, so the views fall back to the text-only state.
                deletLogoImageFile(context, data);
            }
            //обновление вьюшек
            new Handler(Looper.getMainLooper()).post(() -> {
                // Posted to the main looper because Glide's into and the visibility changes must
                // run on the UI thread.
                loadOperatorImageFromFile(context, data, image, textView, progressBar);
            });
        });
    }//saveLogoImageFile

    /**
     * Удаление файла с изображением
     * @param data - модель данных
     *
     * **/
    public static boolean deletLogoImageFile(final Context context, final LogoImageData data){
        try{
            File file = new File(context.getFilesDir(), data.getLastPath());
            // Returns true when the file was already absent or was deleted. Returns false if the
            // delete fails or anything throws, for example a null model.
            return !file.exists()||file.delete();
        }
        catch (Exception e){
            return false;
        }
    }


    /**
     * Скриншотер экрана
     * @param onEventListener - обратная связь после сохранения скриншота
     *
     * **/
    public static void saveSreenshot(final Context context, final View rootView, OnEventListener<Boolean> onEventListener){
        // The view is drawn into its cache on the calling thread, which must be the UI thread. The
        // cache is turned off again once the bitmap has been created from it.
        rootView.setDrawingCacheEnabled(true);
        final Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        // Compression and writing run on a new thread, so onEventListener is called on that
        // background thread, not on the main thread.
        new Thread(() -> {
            try{
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 40 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                //save file
                File file = new File(context.getFilesDir(), SCREENSHOT_FILENAME);
                if(file.exists()){
                    file.delete();
                }
                try (FileOutputStream fileos = context.openFileOutput(SCREENSHOT_FILENAME, Context.MODE_PRIVATE)) {
                    fileos.write(bytes.toByteArray());
                }
                onEventListener.onEvent(true);
            }
            catch(IOException ex){
                ex.printStackTrace();
                onEventListener.onEvent(false);
            }
        }).start();

    }

    /**
     * Возвращаем экранную фотографию
     */
    public static File loadScreenshot(Context context){
        // Returns the File whether or not it exists. A successful callback from saveSreenshot
        // means it was written.
        return new File(context.getFilesDir(), SCREENSHOT_FILENAME);
    }


    /**
     * Decodes the image file and returns the PNG-compressed bytes. For the lossless PNG format,
     * Android ignores the quality value 100.
     */
    public static byte[] getBase64ByteArray(String filePath){
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        byte[] b = baos.toByteArray();
        return b;
    }

}
