package ru.zaldafen.puntopago.telcell.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.api.interceptor.EncryptedTelcellHeaderInterceptor;
import ru.zaldafen.puntopago.telcell.api.interceptor.UrlEncodedBodyInterceptor;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.langs.Langs;

/**
 * Builds the Retrofit clients against Prefs.getBaseUrl(). init() runs at start and again after a
 * language change, since the API language is taken when the clients are built.
 *
 * getApi() sends requests as declared: its callers sign them. getEncryptedApi() signs in the
 * header interceptor first, over the JSON body, and then wraps that body as the form field data.
 * String bodies go out as they are (scalars before Gson).
 */
public class API {

    private static APIMethods api;
    private static APIMethods encryptedApi;
    private static ImageAPI imageAPI;
    private static String apiLanguage;

    private API() {
    }

    public interface ImageAPI {
        @GET
        Call<ResponseBody> getImage(@Url String url);
    }

    public static void init() {
        apiLanguage = Langs.getLang(Prefs.getAppLang());

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetworkServices.REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NetworkServices.REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NetworkServices.REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
        OkHttpClient encryptedClient = client.newBuilder()
                .addInterceptor(new EncryptedTelcellHeaderInterceptor())
                .addInterceptor(new UrlEncodedBodyInterceptor())
                .build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Prefs.getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        api = builder.client(client).build().create(APIMethods.class);
        encryptedApi = builder.client(encryptedClient).build().create(APIMethods.class);
        // Logo callbacks touch views: they run on the main thread, as Retrofit's Android platform delivers them.
        imageAPI = builder.client(client).callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(ImageAPI.class);
    }

    public static APIMethods getApi() {
        return api;
    }

    public static APIMethods getEncryptedApi() {
        return encryptedApi;
    }

    public static ImageAPI getImageAPI() {
        return imageAPI;
    }

    public static String getApiLanguage() {
        return apiLanguage;
    }
}
