/*
 * Wraps the Android port of Apache HttpClient to call a JSON service. Each request gets a fresh
 * client with the shared timeouts. It sends a GET, a JSON POST or a multipart upload, returns the
 * body as text and then closes the client. The getCallRestful/postCallRestful overloads parse that
 * text with Jackson into a Map and bind it through BeanUtil.mapToBean. The onGet/onPost family
 * then check the ResultSet success flag and unwrap its payload, turning failures into three
 * checked types: ServerException keeps the server's message, IOException becomes NetworkException,
 * and anything else becomes SystemException.
 */
package com.talbelix.disaster.mobile.utils;

import android.util.Log;

import com.talbelix.disaster.mobile.expt.NetworkException;
import com.talbelix.disaster.mobile.expt.ServerException;
import com.talbelix.disaster.mobile.expt.SystemException;
import com.talbelix.disaster.mobile.model.vo.ResultSet;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * RestFul工具类，主要用于处理POST/GET请求。
 * <p/>
 * 可通过{@link RestfulUtil#isDebug}来设置Debug模式，默认为非Debug模式。
 */
public class RestfulUtil {

    /**
     * Log tag shared by every debug-mode log call, which all depend on the static isDebug flag.
     */
    private static final String TAG = "HTTP";

    /**
     * 是否以Debug模式运行，该属性可以决定HTTP中是否输出日志。
     */
    private static boolean isDebug = false;

    /**
     * Returns the whole ResultSet rather than its payload. Because Jackson 1.x parse errors extend
     * IOException, a reply that is not a JSON object surfaces as NetworkException, not
     * SystemException.
     */
    public static ResultSet onGet(String url) throws NetworkException,
            ServerException, SystemException {
        try {
            ResultSet resultSet = RestfulUtil.getCallRestful(
                    ResultSet.class, url);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet.getErrorMsg());
            }
            return resultSet;
        } catch (ServerException ex) {
            // The ServerException thrown inside the try lands here and is re-created with the same
            // message. It must be caught before the generic Exception branch, or it would be
            // reported as a system error.
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            // Covers transport failures from HttpClient and Jackson parse errors alike, since both
            // are IOExceptions; the original cause is dropped.
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            // Anything else ends here, e.g. a ClassCastException on the payload or a failure
            // inside BeanUtil.mapToBean.
            throw new SystemException("系统异常！");
        }
    }

    @Deprecated
    public static <T> T onGet(Class<T> clazz, String url)
            throws NetworkException, ServerException, SystemException {
        try {
            ResultSet resultSet = RestfulUtil.getCallRestful(
                    ResultSet.class, url);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet.getOptMsg());
            }
            // When the payload is a JSON object it arrives as a Map and is bound to clazz. Any
            // other value (string, number, list or null) is returned through an unchecked cast, so
            // a type mismatch only shows up where the caller uses the result.
            return Map.class.isInstance(resultSet.getResultSet()) ? (T) BeanUtil
                    .mapToBean(clazz,
                            (Map) resultSet.getResultSet())
                    : (T) resultSet.getResultSet();
        } catch (ServerException ex) {
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            throw new SystemException("系统异常！");
        }
    }

    @Deprecated
    public static <T> List<T> onGetReturnList(Class<T> clazz, String url)
            throws NetworkException, ServerException, SystemException {
        try {
            ResultSet resultSet = RestfulUtil.getCallRestful(
                    ResultSet.class, url);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet
                        .getErrorMsg());
            }
            // The payload must be a JSON array; anything else fails this cast and is reported as
            // SystemException.
            List<?> resultSetList = (List<?>) resultSet
                    .getResultSet();
            // A missing payload yields an empty list instead of null.
            if (resultSetList == null) {
                resultSetList = new ArrayList<Object>(0);
            }
            List<T> resultSets = new ArrayList<T>(resultSetList.size());
            // Each element must be a JSON object, e.g. [{"id":1},{"id":2}] gives two beans of
            // clazz, while [1,2] fails the Map cast.
            for (Object obj : resultSetList) {
                resultSets.add(BeanUtil.mapToBean(clazz,
                        (Map) obj));
            }
            return resultSets;
        } catch (ServerException ex) {
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            throw new SystemException("系统异常！");
        }
    }

    /**
     * Same unwrap rules as onGet(String), except that params are first serialized into a JSON
     * request body.
     */
    @Deprecated
    public static ResultSet onPost(String url, Object params)
            throws NetworkException, ServerException, SystemException {
        try {
            ResultSet resultSet = RestfulUtil.postCallRestful(
                    ResultSet.class, url, params);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet.getErrorMsg());
            }
            return resultSet;
        } catch (ServerException ex) {
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            throw new SystemException("系统异常！");
        }
    }

    /**
     * POST counterpart of onGet(Class, String): a Map payload is bound to clazz, and any other
     * payload is cast.
     */
    @Deprecated
    public static <T> T onPost(Class<T> clazz, String url,
                               Object params) throws NetworkException, ServerException,
            SystemException {
        try {
            ResultSet resultSet = RestfulUtil.postCallRestful(
                    ResultSet.class, url, params);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet
                        .getErrorMsg());
            }
            return Map.class.isInstance(resultSet.getResultSet()) ? (T) BeanUtil
                    .mapToBean(clazz,
                            (Map) resultSet.getResultSet())
                    : (T) resultSet.getResultSet();
        } catch (ServerException ex) {
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            throw new SystemException("系统异常！");
        }
    }

    /**
     * POST counterpart of onGetReturnList, with the same null-to-empty and one-Map-per-element
     * rules.
     */
    @Deprecated
    public static <T> List<T> onPostReturnList(Class<T> clazz,
                                               String url, Object params) throws NetworkException,
            ServerException, SystemException {
        try {
            ResultSet resultSet = RestfulUtil.postCallRestful(
                    ResultSet.class, url, params);
            if (!resultSet.isOptResult()) {
                throw new ServerException(resultSet
                        .getErrorMsg());
            }
            List<?> resultSetList = (List<?>) resultSet
                    .getResultSet();
            if (resultSetList == null) {
                resultSetList = new ArrayList<Object>(0);
            }
            List<T> resultSets = new ArrayList<T>(resultSetList.size());
            for (Object obj : resultSetList) {
                resultSets.add(BeanUtil.mapToBean(clazz,
                        (Map) obj));
            }
            return resultSets;
        } catch (ServerException ex) {
            throw new ServerException(ex.getMessage());
        } catch (IOException e) {
            throw new NetworkException("网络异常！");
        } catch (Exception e) {
            throw new SystemException("系统异常！");
        }
    }

    /**
     * 通过Get请求。
     *
     * @param clazz 返回对象的类型。
     * @param url   请求的地址。
     * @return 返回结果对象。
     * @throws Exception 如果发生异常，则直接抛出异常。
     */
    public static <T> T getCallRestful(Class<T> clazz, String url)
            throws Exception {
        try {
            if (isDebug) {
                Log.i(TAG, "get url:" + url);
            }
            String result = RestfulUtil.getCallRestful(url);
            if (isDebug) {
                Log.i(TAG, "get response:" + result);
            }
            // The reply is read as a generic Map so that BeanUtil, not Jackson, does the binding;
            // a reply that is a JSON array fails this Map read.
            return BeanUtil.mapToBean(clazz, new ObjectMapper().readValue(
                    result, Map.class));
        } catch (Exception ex) {
            // Rethrown unchanged; the mapping to checked types happens only in the onGet/onPost
            // wrappers.
            throw ex;
        }
    }

    /**
     * 通过Get方式请求。
     *
     * @param url 请求的地址。
     * @return 返回Json格式的字符串。
     * @throws Exception 如果发生异常，则直接抛出异常。
     */
    public static String getCallRestful(String url) throws Exception {
        try {
            // Builds the GET with the shared timeouts and returns the raw body whatever the HTTP
            // status is.
            return onHttpClient(getHttpGet(url));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 通过Post方式请求。
     *
     * @param clazz  返回对象的类型。
     * @param url    请求的地址。
     * @param params 传递的参数。
     * @return 返回结果对象。
     * @throws Exception 如果发生异常，则直接抛出异常。
     */
    public static <T> T postCallRestful(Class<T> clazz, String url,
                                        Object params) throws Exception {
        try {
            if (isDebug) {
                Log.i(TAG, "post url:" + url);
            }
            String result = RestfulUtil
                    .postCallRestful(url, params);
            if (isDebug) {
                Log.i(TAG, "post response:" + result);
            }
            // Same Map-then-bean conversion as the GET path, applied to the POST reply.
            return BeanUtil.mapToBean(clazz, new ObjectMapper().readValue(
                    result, Map.class));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Post方式调用服务获取结果。
     *
     * @param url    服务地址。
     * @param params 参数，可以是Map，也可以是JavaBean。
     * @return 执行服务后的结果。
     * @throws Exception 如果调用服务过程中发生异常，则直接抛出。
     */
    public static String postCallRestful(String url, Object params)
            throws Exception {
        try {
            if (isDebug) {
                Log.i(TAG, "post url:" + url);
            }
            // Only the bare mime type goes into Content-Type, while the body itself is encoded
            // with the platform default charset.
            String mimeType = ContentType.APPLICATION_JSON.getMimeType();
            // params may be a Map or a bean; Jackson turns either into the body, e.g. a Map
            // {name=a} becomes {"name":"a"}.
            String json = new ObjectMapper().writeValueAsString(params);
            if (isDebug) {
                Log.i(TAG, "post content:" + json);
            }
            return onHttpClient(getHttpPost(url, json, mimeType,
                    Charset.defaultCharset()));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 上传文件请求。
     *
     * @param clazz 返回对象的类型。
     * @param url   请求的地址。
     * @param json  传递的json格式字符串。
     * @param files 需要上传的文件。
     * @return 返回结果对象。
     * @throws IOException 如果发生异常，则直接抛出异常。
     */
    public static <T> T uploadCallRestful(Class<T> clazz, String url,
                                          String json, File... files) throws IOException {
        // mimeType is null, so the multipart entity supplies its own Content-Type. Unlike
        // getCallRestful, the reply is bound straight to clazz by Jackson.
        String result = onHttpClient(getHttpPost(url,
                getMultipartEntity(json, files), null));
        return new ObjectMapper().readValue(result, clazz);
    }

    /**
     * 构造multipart实体。该实体可以传递文件，也可以传递json格式的字符串。
     *
     * @param json  需要传递的json格式的字符串。
     * @param files 需要传递的文件。
     * @return 返回构造的multipart实体。
     */
    protected static HttpEntity getMultipartEntity(String json, File... files) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        // Part names and file names are encoded with the platform default charset in
        // browser-compatible mode.
        builder.setCharset(Charset.defaultCharset());
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The JSON always travels first, as a text part named comment, ahead of any file parts.
        builder.addTextBody(
                "comment",
                json,
                ContentType.create(ContentType.TEXT_PLAIN.getMimeType(),
                        Charset.defaultCharset()));

        // File parts are numbered from 1 in argument order, e.g. two files become file_1 and
        // file_2, each sent as octet-stream under its own name. With no files only the comment
        // part is sent.
        int i = 1;
        for (File file : files) {
            builder.addBinaryBody("file_" + (i++), file,
                    ContentType.APPLICATION_OCTET_STREAM, file.getName());
        }

        return builder.build();
    }

    /**
     * 上传文件请求。
     *
     * @param clazz   返回对象的类型。
     * @param url     请求的地址。
     * @param json    传递的json格式字符串。
     * @param streams 需要上传的流。
     * @return 返回结果对象。
     * @throws IOException 如果发生异常，则直接抛出异常。
     */
    public static <T> T uploadCallRestful(Class<T> clazz, String url,
                                          String json, List<Entry<String, InputStream>> streams)
            throws IOException {
        // The finally closes the supplied streams whether the upload succeeds or throws, so
        // callers hand ownership of the streams to this method.
        try {
            String result = onHttpClient(getHttpPost(url,
                    getMultipartEntity(json, streams), null));
            return new ObjectMapper().readValue(result, clazz);
        } finally {
            closeStream(streams);
        }
    }

    /**
     * 构造multipart实体。该实体可以传递文件，也可以传递json格式的字符串。
     *
     * @param json    需要传递的json格式的字符串。
     * @param streams 需要传递的文件流。
     * @return 返回构造的multipart实体。
     */
    protected static HttpEntity getMultipartEntity(String json,
                                                   List<Entry<String, InputStream>> streams) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        builder.setCharset(Charset.defaultCharset());
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        builder.addTextBody(
                "comment",
                json,
                ContentType.create(ContentType.TEXT_PLAIN.getMimeType(),
                        Charset.defaultCharset()));

        int i = 1;
        // Same numbering as the File variant, with the Entry's fileName as the part's file name,
        // e.g. Entry("a.jpg", in) at position 1 is sent as file_1 with filename a.jpg.
        for (Entry<String, InputStream> stream : streams) {
            builder.addBinaryBody("file_" + (i++), stream.getStream(),
                    ContentType.APPLICATION_OCTET_STREAM,
                    stream.getFileName());
        }

        return builder.build();
    }

    protected static CloseableHttpClient getCloseableHttpClient() {
        // useSystemProperties makes the client honour JVM settings such as proxy properties; a new
        // client is built for every request.
        return HttpClientBuilder.create().useSystemProperties().build();
    }

    /***
     * 创建Post连接
     *
     * @param entity    multipart
     */
    protected static HttpPost getHttpPost(String url, HttpEntity entity,
                                          String mimeType) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        // For multipart bodies mimeType is null, so HttpClient takes Content-Type, including the
        // boundary, from the entity. Setting the header here would drop that boundary.
        if (mimeType != null)
            httpPost.setHeader("Content-Type", mimeType);
        httpPost.setConfig(getRequestConfig());
        httpPost.setProtocolVersion(HttpVersion.HTTP_1_1);
        return httpPost;
    }

    /**
     * 创建Post连接。
     *
     * @param url       请求的地址。
     * @param entityStr 请求的实体。
     * @param mimeType  mime类型。
     * @param charset   字符集。
     * @return 返回Post请求。
     */
    protected static HttpPost getHttpPost(String url, String entityStr,
                                          String mimeType, Charset charset) {
        HttpPost httpPost = new HttpPost(url);
        // The charset encodes only the body; the header set next carries no charset parameter.
        httpPost.setEntity(new StringEntity(entityStr, charset));
        httpPost.setHeader("Content-Type", mimeType);
        httpPost.setConfig(getRequestConfig());
        httpPost.setProtocolVersion(HttpVersion.HTTP_1_1);
        return httpPost;
    }

    /***
     * 创建Get连接
     */
    protected static HttpGet getHttpGet(String url) {
        HttpGet httpGet = new HttpGet(url);
        httpGet.setConfig(getRequestConfig());
        httpGet.setProtocolVersion(HttpVersion.HTTP_1_1);
        return httpGet;
    }

    /***
     * 连接配置
     */
    protected static RequestConfig getRequestConfig() {
        // Values are milliseconds, e.g. 30 * 1000 is 30 s, and the same config is attached to
        // every GET and POST.
        RequestConfig.Builder builder = RequestConfig.custom();
        // 连接超时
        builder.setConnectTimeout(30 * 1000);
        // socket上读取超时
        builder.setSocketTimeout(30 * 1000);
        // 设置连接池请求连接超时
        builder.setConnectionRequestTimeout(2 * 1000);
        return builder.build();
    }

    /***
     * 连接执行
     *
     * @param httpUrlRequest 请求连接
     */
    protected static String onHttpClient(HttpUriRequest httpUrlRequest)
            throws ClientProtocolException, IOException {
        // Each call owns its client and closes it in finally, after EntityUtils has read the whole
        // body. Without a declared charset, EntityUtils decodes as ISO-8859-1.
        CloseableHttpClient client = getCloseableHttpClient();
        try {
            HttpResponse response = client.execute(httpUrlRequest);
            return EntityUtils.toString(response.getEntity());
        } finally {
            client.close();
        }
    }

    /**
     * 关闭流。
     *
     * @param entries 流。
     * @throws IOException 如果关闭过程中发生异常，则直接抛出该异常。
     */
    public static void closeStream(List<Entry<String, InputStream>> entries)
            throws IOException {
        // A null list is a no-op; otherwise the streams are closed in list order.
        if (entries != null) {
            for (Entry<String, InputStream> entry : entries) {
                entry.getStream().close();
            }
        }
    }

    /**
     * 该类是一个实体类，该类持有一个流对象，主要目的是为该流提供一个名称。<br/>
     * 该名称用于传递文件时提供，必须与文件名称一致。
     *
     * @param <K> 流的名称类型。
     * @param <V> 流的类型。
     */
    public static class Entry<K, V> {

        /**
         * Used here with a String name and an InputStream; the name becomes the multipart filename
         * of the stream's part.
         */
        public Entry(K fileName, V stream) {
            this.fileName = fileName;
            this.stream = stream;
        }

        private K fileName;

        private V stream;

        public K getFileName() {
            return fileName;
        }

        public void setFileName(K fileName) {
            this.fileName = fileName;
        }

        public V getStream() {
            return stream;
        }

        public void setStream(V stream) {
            this.stream = stream;
        }

    }
}
