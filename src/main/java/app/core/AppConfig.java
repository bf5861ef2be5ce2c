/*
 * Holds process-wide settings and shared collections as public static fields that other classes
 * read and write directly. Endpoint URLs are built once, at class initialization, by appending
 * path suffixes to baseUrl. Because of that, the textual order of these initializers matters, and
 * changing baseUrl later leaves every derived URL pointing at the old server.
 */
package app.core;

import androidx.fragment.app.Fragment;

import app.model.AnimationState;
import app.model.NamedItem;

import com.zaltefen.trumpet.pojo.ProductsHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppConfig {

    public static String filesDirPath;
    public static boolean enabled;
    public static boolean debugEnabled;
    /**
     * Defaults to 1280 by 720 until a caller overwrites the values.
     */
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    public static List<String> urlLog = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so iteration yields the Integer keys in the order their
     * fragment lists were first put.
     */
    public static LinkedHashMap<Integer, List<Fragment>> fragmentCache = new LinkedHashMap<>();
    public static String pinCode = "1234";
    public static String experienceZoneCategoryId = "";
    /**
     * The system property trumpet.baseUrl points the app at another server (the stand-in of stubs/).
     */
    public static String baseUrl = System.getProperty("trumpet.baseUrl", "http://vendor.example/");
    public static String wallpaperUrl = "http://wallpaperswide.com/download/nordic_landscape-wallpaper-1280x720.jpg";
    /**
     * Every service URL below appends an operation name to this prefix. With baseUrl B this is B +
     * "Service.svc/", and categoriesUrl becomes B + "Service.svc/GetCategoriesForApp".
     */
    public static String serviceUrl = baseUrl + "Service.svc/";
    public static String categoriesUrl = serviceUrl + "GetCategoriesForApp";
    public static String productsByTypeUrl = serviceUrl + "GetProductsByTypeForAppTest";
    public static String carouselImagesUrl = serviceUrl + "GetCarouselImagesForApp";
    public static String privacyImagesUrl = serviceUrl + "GetPrivacyTypeImages";
    public static String securityUrl = serviceUrl + "GetSecurityTest";
    public static String queryUrl = serviceUrl + "SendQuery";
    public static String saveDeviceIdUrl = serviceUrl + "SaveDeviceId";
    public static String productSearchUrl = serviceUrl + "GetProductSearch";
    public static String integratedBlindsUrl = serviceUrl + "GetIntegratedBlinds";
    public static String citiesUrl = serviceUrl + "GetCities";
    public static String bannersUrl = serviceUrl + "GetBannersForApp";
    public static String videosUrl = serviceUrl + "GetVideosForApp";
    public static String productInfoUrl = serviceUrl + "GetProductInfo";
    public static String productsByIdsUrl = serviceUrl + "GetProductsListByProductIds";
    public static String experienceZoneUrl = serviceUrl + "GetExpericenceZoneList";
    public static String roomTypeUrl = serviceUrl + "GetRoomTypeForAcoustic";
    public static String acousticSolutionUrl = serviceUrl + "GetAcousticSolution";
    /**
     * These three endpoints build on baseUrl directly and skip the Service.svc/ segment.
     */
    public static String arLandingUrl = baseUrl + "api/ARService/ARLanding";
    public static String arProductsUrl = baseUrl + "api/ARService/GetARProducts";
    public static String requestBomUrl = baseUrl + "api/ARService/RequestBOM";
    /**
     * Stripping "Service.svc/" from serviceUrl gives back baseUrl when baseUrl holds no such
     * segment itself, so this equals baseUrl + "api/fileupload".
     */
    public static String fileUploadUrl = serviceUrl.replace("Service.svc/", "") + "api/fileupload";
    public static String serverTimeUrl = serviceUrl + "GetServerTime";

    public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
    public static String callbackKey = "registrationComplete";

    /**
     * These static lists start empty, and their contents last for the life of the process.
     */
    public static List<ProductsHolder> productsHolders = new ArrayList<>();
    public static List<AnimationState> itemList = new ArrayList<>();

    public static List<NamedItem> itemHistory = new ArrayList<>();

}
