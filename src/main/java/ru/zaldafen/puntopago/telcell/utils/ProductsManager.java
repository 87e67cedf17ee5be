/*
 * Keeps the service hierarchy, ProductsData, in three stores: an in-memory reference, a
 * Java-serialized file in the app's files directory, and the Room tables reached through App.db.
 * updateProducts reads the cache, requests fresh data, deletes logos whose hash changed, keeps
 * only the products that have a button, and records the ETag. saveProductsDataToFile then rewrites
 * the file, the memory reference and the tables, and posts an EventBus event. Saving, loading from
 * file and deleting share the class monitor. The getters wrap single DAO lookups in deferred
 * observables.
 */
package ru.zaldafen.puntopago.telcell.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import ru.zaldafen.puntopago.telcell.App;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.models.products.ViewSchemaData;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class ProductsManager {

    /**
     * Resolved once when the class is first loaded, so App.get() must already return the
     * application by then.
     */
    private static final Context context = App.get();
    private static final String TAG = ProductsManager.class.getSimpleName();

    private static final String PRODUCTS_DATA_FILENAME = "product_data_file";

    private ProductsManager() {

    }

    /**
     * Set by save and by a file load, and cleared by delete. Load reads it outside the lock as a
     * fast path.
     */
    private static ProductsData productsDataMemory;

    /**
     * Запрос на список услуг к серверу.
     * Если данные бин пришли - сохраняем, если нет, то данные из файла используеются
     */
    public synchronized static void updateProducts() {
            // The lock covers only building and subscribing the chain; the work itself runs later
            // on the io scheduler.
            Observable.fromCallable(ProductsManager::loadProductsDataFromFile)
                .subscribeOn(Schedulers.io())
                .doOnNext(productsData -> {
                    // A missing or empty cached button list resets the stored products hash to an
                    // empty string.
                    if (productsData == null || productsData.buttons == null || productsData.buttons.isEmpty()) {
                        Prefs.setProductsHash("");
                    }
                })
                .flatMap(productsData -> NetworkServices.INSTANCE.productDataObservable())
                .map(new Func1<Response<ProductsData>, ProductsData>() {
                    @Override
                    public ProductsData call(Response<ProductsData> productsDataResponse){
                        ProductsData oldProductsFile = loadProductsDataFromFile();// старые данные
                        // A null response becomes an error, which reaches printStackTrace in
                        // subscribe and skips the save.
                        if (productsDataResponse == null)
                            throw new RuntimeException("Response is null");
                        ProductsData newProductsData = productsDataResponse.body();// новые данные
                        //удаляем логотипы, у которых изменился хеш
                        if (oldProductsFile != null && oldProductsFile.buttons != null)
                        for (ButtonData data : newProductsData.buttons)
                            for (ButtonData oldProductData : oldProductsFile.buttons) {
                                // Logos are matched by full path. If the new hash differs from the
                                // old one or is null, the cached file is deleted so the next show
                                // downloads it again. For example, old "a" and new "b" deletes the
                                // file, while equal hashes keep it.
                                if (data.getFullPath() != null && oldProductData.getFullPath() != null
                                        && data.getFullPath().equals(oldProductData.getFullPath())) {
                                    if ((data.logoImageHash == null
                                            || !data.logoImageHash.equals(oldProductData.logoImageHash)))
                                        deleteLogoImageFile(data);
                                }

                            }
                        // For each button in order, the first product with the same service id is
                        // kept. Products with no button, or with a null service id, are dropped.
                        // Two buttons sharing a service id add that product twice.
                        ArrayList<ProductData> arrayProductData=new ArrayList<>();
                        for (ButtonData data : newProductsData.buttons) {
                            for (ProductData product : newProductsData.productDatas) {
                                if (product.getServiceId() != null&&product.getServiceId().longValue() == data.getServiceId()) {
                                    arrayProductData.add(product);
                                    break;
                                }
                            }
                        }
                        newProductsData.productDatas=arrayProductData;
                        // The hash is updated only when the response carries an ETag header;
                        // otherwise the previous value stays.
                        String productsDataFileHash = productsDataResponse.headers().get("ETag");
                        if (productsDataFileHash != null) Prefs.setProductsHash(productsDataFileHash);
                        return newProductsData;
                    }
                })
                .doOnNext(ProductsManager::saveProductsDataToFile)
                .subscribe(p -> {
                }, Throwable::printStackTrace);

    }

    /**
     * Удаление файла с логотипом ProductData.
     *
     * @param data - модель данных продукта
     */
    public static boolean deleteLogoImageFile(LogoImageData data) {
        try {
            File file = new File(context.getFilesDir(), data.getLastPath());
            // Same result rule as the logo delete in ImageUtils: true when the file is absent or
            // deleted, false on failure or exception.
            return !file.exists() || file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Сохранние иерархии услуг. Бины хранятся в файле PRODUCTS_DATA_FILENAME и в локальной базе данных
     *
     * @param productsData - модель данных
     * @return результат успешной записи иерархии услуг
     */
    public synchronized static boolean saveProductsDataToFile(final ProductsData productsData) {
        try {
            // The file and the memory reference are replaced before the tables. If a Room call
            // then throws, the method returns false even though the file and memory already hold
            // the new data.
            File file = new File(context.getFilesDir(), PRODUCTS_DATA_FILENAME);
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fileos = context.openFileOutput(PRODUCTS_DATA_FILENAME, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fileos)) {
                oos.writeObject(productsData);
            }
            productsDataMemory = productsData;
            //Запись в таблицы Room
            App.db.productDataDao().nukeTable();
            App.db.buttonDataDao().nukeTable();
            App.db.viewSchemaDataDao().nukeTable();
            //Вставка валидных данных
            App.db.productDataDao().insertAll(productsData.productDatas);
            App.db.buttonDataDao().insertAll(productsData.buttons);
            App.db.viewSchemaDataDao().insertAll(productsData.viewSchemaData);
            // Posts the Integer 2 on the default EventBus only after all three tables are filled.
            EventBus.getDefault().post(2);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Очистка таблиц и удаление файла иерархии услуг.
     *
     * @return результат удачного удаления
     */
    public static boolean deleteProductsDataFile() {
        // Locking the class object uses the same monitor as the static synchronized methods, so a
        // delete cannot interleave with a save.
        synchronized (ProductsManager.class) {
            try {
                App.db.productDataDao().nukeTable();
                App.db.buttonDataDao().nukeTable();
                App.db.viewSchemaDataDao().nukeTable();
                File file = new File(context.getFilesDir(), PRODUCTS_DATA_FILENAME);
                if (file.exists()) {
                    file.delete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Memory and hash are reset whether or not clearing throws.
                productsDataMemory = null;
                Prefs.setProductsHash("");
            }
        }
    }


    /**
     * Загрузка сохраненной в памяти или в файле иерархии услуг.
     *
     * @return модель данных ProductsData
     */
    public static ProductsData loadProductsDataFromFile() {
        //Сначала смотрим в ссылку на объект; если нет - то смотрим файл(который загружается раз)
        if (productsDataMemory != null) return productsDataMemory;
        // Two threads that both miss the memory reference can each read the file; the later
        // assignment wins.
        synchronized (ProductsManager.class) {
            ProductsData data;
            try {
                Log.d(TAG, "loadProductsDataFromFile");
                File file = new File(context.getFilesDir(), PRODUCTS_DATA_FILENAME);
                if (file.exists()) {
                    try (FileInputStream fis = new FileInputStream(file);
                         ObjectInputStream ois = new ObjectInputStream(fis)) {
                        data = (ProductsData) ois.readObject();
                    }
                    productsDataMemory = data;
                    return data;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any read failure, such as a corrupt file or a changed class, clears the tables,
                // file, memory and hash. Java monitors are reentrant, so calling this while
                // holding the lock does not block.
                deleteProductsDataFile();
                e.printStackTrace();
                return null;
            }

        }
    }


    public static Observable<ProductData> getProductDataByServiceId(Long serviceId){
        // fromCallable defers the DAO query until subscription, and the subscriber chooses the
        // thread. The getters below work the same way.
        return Observable.fromCallable(()->App.db.productDataDao().getProductById(serviceId));
    }

    public static Observable<ButtonData> getButtonByServiceId(Long serviceId){
        return Observable.fromCallable(()->App.db.buttonDataDao().getButtonByServiceId(serviceId));
    }
    public static Observable<ButtonData> getButtonById(Long id){
        return Observable.fromCallable(()->App.db.buttonDataDao().getButtodById(id));
    }

    public static Observable<ButtonData> getButtonByPruductId(Long id){
        return Observable.fromCallable(()->App.db.buttonDataDao().getButtodByProductId(id));
    }
    public static Observable<ProductData> getProductDataByProductId(Long id){
        return Observable.fromCallable(()->App.db.productDataDao().getProductByOperatorId(id));
    }
    public static Observable<ProductData> getTelcellOperator(){
        return Observable.fromCallable(()->App.db.productDataDao().getTelcellPayment());
    }
    public static Observable<ProductData> getTelcellIdOperator(){
        return Observable.fromCallable(()->App.db.productDataDao().getTelcellIdPayment());
    }
    public static Observable<ProductData> getBonWallet(){
        return Observable.fromCallable(()->App.db.productDataDao().getBonWallet());
    }

    /**
     * Returns the DAO's RxJava 2 Single directly, unlike the RxJava 1 Observables above.
     */
    public static Single<List<ProductData>> getProductListByScenario(String  scedarui){
        return App.db.productDataDao().getProductListByScenario(scedarui);
    }


    /**
     * Computed once at class load from the external storage root.
     */
    private static final String PAGOID_PATH=Environment.getExternalStorageDirectory()+"/pagoid";

    /**
     * Deletes depth-first. It stops at the first entry that cannot be deleted, leaving the
     * remaining entries in place, and returns false when the path does not exist.
     */
    private static boolean deleteDir(File dir){
        if(!dir.exists()) return false;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns false when the folder is absent as well as when any entry cannot be deleted.
     */
    public static boolean deleteOldPagoidPath(){
        File dir=new File(PAGOID_PATH);
        return deleteDir(dir);
    }

    /**
     * Button table operations: lookups by service id, id and product id, a bulk insert, and
     * nukeTable to empty the table.
     */
    public interface ButtonsDataDao {
        List<ButtonData> getAll();

        ButtonData getButtonByServiceId(Long serviceId);

        ButtonData getButtodById(Long id);

        ButtonData getButtodByProductId(Long id);

        void insertAll(ArrayList<ButtonData> buttonDatas);

        void nukeTable();
    }

    /**
     * View schema table operations: read all or the single schema, insert one, and empty the
     * table.
     */
    public interface  ViewSchemaDataDao{
        List<ViewSchemaData> getAll();

        void insertAll(ViewSchemaData viewSchemaData);

        void nukeTable();

        ViewSchemaData getSchema();
    }

    /**
     * Product table operations: lookups by service or operator id, scenario lists, fixed payment
     * and wallet rows, search, count, bulk insert and emptying.
     */
    public interface  ProductDataDao{

        List<ProductData> getAll();

        ProductData getProductById(Long serviceId);

        ProductData getProductByOperatorId(Long productId);

        Single<List<ProductData>> getProductListByScenario(String scenario);

        ProductData getTelcellPayment();

        ProductData getTelcellIdPayment();

        ProductData getBonWallet();

        List<ProductData> getProductBySearch(String searchString);

        void insertAll(ArrayList <ProductData> products);

        Integer getCount();

        void nukeTable();
    }
}
