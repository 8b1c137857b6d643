/*
 * Declares one combined store contract that extends DataStoreReader and StoreBase and adds
 * accessors for settings, attributes, sessions, tokens, timestamps and request payload building,
 * with no behaviour of its own. An implementation must provide every method of all three
 * interfaces. Collections are raw types, so callers cast the elements themselves.
 */
package app.store;

import Pc.X_2;

import Zb.e_2;
import Zb.f_2;
import Zb.n_2;
import Zb.q_2;
import Zb.r_2;

import com.moengage.core.exceptions.InvalidEncryptionKeyException;
import com.moengage.core.internal.model.ComplianceType;
import com.moengage.core.model.IntegrationPartner;
import com.moengage.core.model.data.UserAttributeLevel;
import com.moengage.core.model.environment.MoEngageEnvironment;

import dc.c_2;

import fc.d_2;

import gc.b_2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public interface SdkDataStore extends DataStoreReader, StoreBase {

    void setComplianceType(ComplianceType type);
    Set  getKeys();
    void setKeys(Set keys);

    /**
     * fc.b_2 is written in full because the simple name b_2 already refers to the imported gc.b_2.
     */
    long insertRecord(fc.b_2 batch);
    List getEvents(int limit);
    List getPendingEvents(int limit);

    /**
     * Zb.d_2 is qualified because the simple name d_2 refers to the imported fc.d_2, which
     * insertEventRecord uses.
     */
    Zb.d_2 getSession(String sessionId);

    fc.a_2 getAttribute(String key, UserAttributeLevel level);
    Map    getAttributes();
    void   saveAttribute(fc.a_2 attribute);
    void   setAttributes(Map attributes);

    String getAppId();
    String getPushToken();
    void   setPushToken(String token);

    b_2 getMessageCache();
    /**
     * Declares the checked JSONException, which callers must handle or rethrow.
     */
    e_2 getCampaignConfig() throws JSONException;

    long getLastPushTime();
    void setLastPushTime(long ts);
    long getLastOpenTime();
    void setLastOpenTime(long ts);

    Map    getAllSettings();
    long   getLastEventTime();
    long   getLastSyncTime();
    void   setLastSyncTime(long ts);
    String getDeviceId();
    void   setPushEnabled(boolean flag);
    void   setPartnerId(String id);
    void   setUserId(String id);

    String getAppName();
    void   setAppName(String name);
    int    getAppVersionCode();
    void   setVersionCode(int code);

    String getAccountId();
    int    getBatchSize();
    String getAppKey();
    String getRegion();
    MoEngageEnvironment getEnvironment();
    void                setEnvironment(MoEngageEnvironment e);
    void setRetryCount(int count);

    /**
     * Returns an int, unlike insertRecord, which returns a long for the same fc.b_2 type.
     */
    int  deleteEvents(fc.b_2 batch);
    void clearCache();
    void clearAll();
    void clearPending();
    void clearTokens();
    void clearSessions();
    void closeStore();

    X_2 buildPayload() throws JSONException;

    boolean isPushEnabled();

    void putSetting(String key, String value);

    boolean isDataTrackingEnabled();

    /**
     * Both this method and buildRequestJson take the same three inputs and may throw
     * JSONException; they differ in returning X_2 or JSONObject.
     */
    X_2 buildRequestPayload(f_2 request, n_2 meta, q_2 query) throws JSONException;

    JSONObject buildRequestJson(f_2 request, n_2 meta, q_2 query) throws JSONException;

    /**
     * Here c_2 resolves to the imported dc.c_2, not the fc.c_2 used by
     * DataStoreReader.containsEntry.
     */
    c_2 getBatchData(q_2 query) throws JSONException;

    void setDataTrackingEnabled(boolean flag);

    f_2 getBaseRequest();

    void setDeviceRegistered(boolean flag);

    /**
     * fc.f_2 is qualified because the simple name f_2 refers to the imported Zb.f_2 used by
     * getBaseRequest.
     */
    long insertUserDetail(fc.f_2 detail);

    long insertEventRecord(d_2 record);

    boolean isDeviceRegistered();

    boolean isSyncPending();

    void updateAttribute(fc.a_2 attribute);

    void saveSettings(Map settings);

    boolean isUserRegistered();

    r_2 getSdkState();

    void clearUserData();

    n_2 getRequestMeta();

    boolean isStoreOpen();

    /**
     * Declares two checked exceptions, InvalidEncryptionKeyException and JSONException, which
     * callers must handle or rethrow.
     */
    jc.a_2 getEncryptionKey() throws InvalidEncryptionKeyException, JSONException;

    int deleteOlderThan(long timestamp);

    boolean isFirstLaunch();

    void setSdkState(r_2 state);

    String getUserId();

    void clearSettings();

    String getPartnerId();

    void clearAttributes();

    void setConfigData(hc.a_2 config);

    void resetSession();

    String getAuthToken();

    hc.a_2 getConfigData();

    void setSyncPending(boolean flag);

    String getIntegrationId(IntegrationPartner partner);

    boolean isInitialized();

    void saveSession(Zb.d_2 session);

    void setAppKey(String key);

    long insertEvents(List events);

    void clearCampaigns();

    void setMessageCache(b_2 cache);

    void removeExpired();

    void setFirstLaunch(boolean flag);

    void setRegion(String region);
}
