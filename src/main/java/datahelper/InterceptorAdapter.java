/*
 * Injects the app's standard request headers into every call by handing each intercepted chain to
 * the owning NetworkClient.
 */
package datahelper;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

final class InterceptorAdapter implements Interceptor {
	
	private final NetworkClient owner;
	
	private InterceptorAdapter(NetworkClient owner) {
		this.owner = owner;
	}

	public static Interceptor create(NetworkClient client) {
		return new InterceptorAdapter(client);
	}
	
	@Override
	public Response intercept (Interceptor.Chain chain) throws IOException {
		// Header building lives entirely in the owner, so this class only forwards the chain and
		// returns whatever response the owner produces.
		return owner.proceedWithHeaders(chain);
	}

}
