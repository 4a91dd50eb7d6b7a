/*
 * STAND-IN for Google Play services' registration service, the device part that issues a push
 * (FCM) token to an app instance. On a device, Firebase Messaging asks Play services for the
 * token through com.google.android.gms.cloudmessaging.Rpc; Robolectric has no Play services, so
 * the request fails there. This shadow of Rpc answers the request as Play services does: a
 * "registration_id" for the request's app instance ("appid") and sender, the same one for the
 * same instance and sender. Use it with @Config(shadows = PlayServicesRpc.class).
 */
package standin;

import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@Implements(Rpc.class)
public class PlayServicesRpc {

    @Implementation
    public Task<Bundle> send(Bundle request) throws Exception {
        String instance = request.getString("appid");
        String sender = request.getString("sender");
        Bundle reply = new Bundle();
        if (instance == null || sender == null) {
            reply.putString("error", "INVALID_PARAMETERS");
            return Tasks.forResult(reply);
        }
        // The token is computed here from package, sender and appid alone, at once and with no
        // network, whereas Play services obtains it from the FCM server.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (RuntimeEnvironment.getApplication().getPackageName() + "|" + sender + "|" + instance)
                        .getBytes(StandardCharsets.UTF_8));
        reply.putString("registration_id", instance + ":"
                + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return Tasks.forResult(reply);
    }
}
