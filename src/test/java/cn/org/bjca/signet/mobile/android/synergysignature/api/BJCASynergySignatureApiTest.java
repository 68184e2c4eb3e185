/*
 * Drives the synergy-signature bridge through signetDispatch the way the web page does: with a
 * method name and a JSON parameter string. Each call's callback receives a single JSON string,
 * which the test parses. Activation creates a user and returns its msspID, and signing methods
 * then use that id. Their signatures are checked against the returned public key. Answers come
 * through the main looper, so each call is followed by idling it, and a failing call still answers
 * once, with an errCode.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import cn.org.bjca.signet.component.core.utils.PrefsStore;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JS object "signet" of SQWebYzActivity hands each call to signetDispatch(context, serverUrl,
 * appId, method, params, callback); these tests call it the same way. The plain Application
 * stands in until com.quaralia.workplatform.AppApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJCASynergySignatureApiTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private JsonObject dispatch(String method, String params) {
        final List<String> results = new ArrayList<>();
        // The server URL and app id are fixed for every call here; an empty server URL is covered
        // by the last test.
        BJCASynergySignatureApi.signetDispatch(activity, "http://localhost:8089", "test-app", method, params, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one answer per call, with the method name labelling a failed count.
        assertEquals(method, 1, results.size());
        return JsonParser.parseString(results.get(0)).getAsJsonObject();
    }

    private String activate(String code, String pin) {
        // A null pin picks activation by code alone; any other value picks activation with that
        // pin. Values are pasted into the JSON text unescaped, so they must not contain quotes.
        JsonObject result = pin == null
                ? dispatch("activationWithCode", "{\"authCodeInfo\":\"" + code + "\"}")
                : dispatch("activationWithCodeAndPin", "{\"authCodeInfo\":\"" + code + "\",\"pin\":\"" + pin + "\"}");
        assertEquals("0x00000000", result.get("errCode").getAsString());
        return result.get("msspID").getAsString();
    }

    private static boolean verifies(JsonObject signResult, String data) throws Exception {
        // The "cert" field is read as a Base64, X.509-encoded RSA public key. The first entry of
        // signDataInfoList must be a SHA256withRSA signature over the UTF-8 bytes of data.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signResult.get("cert").getAsString(), Base64.NO_WRAP)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = signResult.getAsJsonArray("signDataInfoList").get(0).getAsJsonObject().get("signature").getAsString();
        return verifier.verify(Base64.decode(signature, Base64.NO_WRAP));
    }

    @Test
    public void activationWithCodeThenSignDataGivesASignatureTheCertVerifies() throws Exception {
        String msspID = activate("code-1", null);
        JsonObject signed = dispatch("signData", "{\"msspID\":\"" + msspID + "\",\"signId\":\"job-1\"}");
        assertEquals("0x00000000", signed.get("errCode").getAsString());
        assertEquals("job-1", signed.get("signJobId").getAsString());
        assertTrue(verifies(signed, "job-1"));
        // The same signature fails for other data, so the check would catch a signature over the
        // wrong job.
        assertFalse(verifies(signed, "job-2"));
    }

    @Test
    public void activationWithPinThenSignDataWithPinSignsOnlyWithThatPin() throws Exception {
        String msspID = activate("code-2", "123456");
        JsonObject signed = dispatch("signDataWithPin", "{\"msspID\":\"" + msspID + "\",\"signId\":\"job-3\",\"pin\":\"123456\"}");
        assertEquals("0x00000000", signed.get("errCode").getAsString());
        assertTrue(verifies(signed, "job-3"));

        JsonObject wrongPin = dispatch("signDataWithPin", "{\"msspID\":\"" + msspID + "\",\"signId\":\"job-3\",\"pin\":\"654321\"}");
        // A user activated with a pin refuses a wrong pin, and refuses signData without a pin with
        // the same code.
        assertEquals("0x13000002", wrongPin.get("errCode").getAsString());
        JsonObject noPin = dispatch("signData", "{\"msspID\":\"" + msspID + "\",\"signId\":\"job-3\"}");
        assertEquals("0x13000002", noPin.get("errCode").getAsString());
    }

    @Test
    public void qrSignDataSignsAFreshJobForTheUser() throws Exception {
        String msspID = activate("code-3", null);
        JsonObject signed = dispatch("qrSignData", "{\"msspID\":\"" + msspID + "\"}");
        assertEquals("0x00000000", signed.get("errCode").getAsString());
        // qrSignData takes no signId; the job id it makes is returned as signJobId, and that is
        // what the signature covers.
        assertTrue(verifies(signed, signed.get("signJobId").getAsString()));
    }

    @Test
    public void signDataBackPinSignsTheJob() throws Exception {
        String msspID = activate("code-8", null);
        // signDataBackPin signs for a user activated without a pin, with no pin in the call.
        JsonObject signed = dispatch("signDataBackPin", "{\"msspID\":\"" + msspID + "\",\"signId\":\"job-8\"}");
        assertEquals("0x00000000", signed.get("errCode").getAsString());
        assertTrue(verifies(signed, "job-8"));
    }

    @Test
    public void setSignPicOpensTheSealPageAndReturnsTheWrittenSeal() {
        String msspID = activate("code-4", null);
        final List<String> results = new ArrayList<>();
        BJCASynergySignatureApi.signetDispatch(activity, "http://localhost:8089", "test-app", "setSignPic",
                "{\"msspID\":\"" + msspID + "\",\"signImgType\":\"0\"}", results::add);
        // Idling starts the seal page, and its launch intent carries BUNDLE_REQ_CODE 2 for
        // signImgType 0.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignetSealApiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("BUNDLE_REQ_CODE", 0));

        SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, started).setup().get();
        // The page answers through transmit with a data URL, and the seal screen finishes. The
        // result keeps only the Base64 part after "base64,", here "iVBORw0KGgo=".
        seal.transmit("signet", "updatepersonalseal", "data:image/png;base64,iVBORw0KGgo=");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seal.isFinishing());
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("0x00000000", result.get("errCode").getAsString());
        assertEquals("iVBORw0KGgo=", result.get("signImageSrc").getAsString());
    }

    @Test
    public void getUserListListsTheActivatedUsers() {
        String first = activate("code-5", null);
        String second = activate("code-6", "1111");
        JsonObject users = dispatch("getUserList", "{}").getAsJsonObject("userListMap");
        // Two activations, one with a pin and one without, give exactly two users, both keyed by
        // msspID.
        assertEquals(2, users.size());
        assertTrue(users.has(first));
        assertTrue(users.has(second));
    }

    @Test
    public void setBiometricEnablesFingerWithThePinAndRefusesOtherTypes() {
        String msspID = activate("code-7", "2222");
        // Turning on bioType 0 with stateType 1 needs the user's pin: the right pin succeeds and a
        // wrong one gets 0x13000002. bioType 1 is refused with 0x10000001 even with the right pin.
        JsonObject finger = dispatch("setBiometric", "{\"msspID\":\"" + msspID + "\",\"pin\":\"2222\",\"bioType\":\"0\",\"stateType\":\"1\"}");
        assertEquals("0x00000000", finger.get("errCode").getAsString());
        JsonObject wrongPin = dispatch("setBiometric", "{\"msspID\":\"" + msspID + "\",\"pin\":\"9999\",\"bioType\":\"0\",\"stateType\":\"1\"}");
        assertEquals("0x13000002", wrongPin.get("errCode").getAsString());
        JsonObject face = dispatch("setBiometric", "{\"msspID\":\"" + msspID + "\",\"pin\":\"2222\",\"bioType\":\"1\",\"stateType\":\"1\"}");
        assertEquals("0x10000001", face.get("errCode").getAsString());
    }

    @Test
    public void setShowPrivacyModeStoresTheModeInTheSignetCore() {
        assertEquals("0x00000000", dispatch("setShowPrivacyMode", "{\"mode\":\"1\"}").get("errCode").getAsString());
        // The mode is written to the core's store, and the dispatch's server URL is stored with
        // "/MSSPServer/" appended.
        assertEquals("1", PrefsStore.get(activity, "SHOW_PRIVACY_MODE"));
        assertEquals("http://localhost:8089/MSSPServer/", PrefsStore.get(activity, "SERV_URL"));
    }

    @Test
    public void refusalsOfUnknownMethodMissingParametersAndUnknownUser() {
        JsonObject unknown = dispatch("deleteEverything", "{}");
        // An unknown method gets both a code and a fixed message; a missing msspID and an unknown
        // msspID each get their own code.
        assertEquals("0x12000001", unknown.get("errCode").getAsString());
        assertEquals("暂不支持该方法", unknown.get("errMsg").getAsString());
        assertEquals("0x10000002", dispatch("signData", "{\"signId\":\"job-1\"}").get("errCode").getAsString());
        assertEquals("0x12000006", dispatch("signData", "{\"msspID\":\"nobody\",\"signId\":\"job-1\"}").get("errCode").getAsString());
    }

    /** no server url set (the page's setting is empty): the SDK can't start, and the page hears so */
    @Test
    public void aCallWithoutAServerUrlIsAnsweredWithTheInitFailure() {
        final List<String> results = new ArrayList<>();
        // The answer is checked without idling the main looper, so this refusal is delivered
        // during the dispatch call. Its code matches the refusal for a missing msspID.
        BJCASynergySignatureApi.signetDispatch(activity, "", "test-app", "signData", "{\"msspID\":\"u\",\"signId\":\"job-1\"}", results::add);
        assertEquals(1, results.size());
        assertEquals("0x10000002", JsonParser.parseString(results.get(0)).getAsJsonObject().get("errCode").getAsString());
    }
}
