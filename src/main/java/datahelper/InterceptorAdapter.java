package datahelper;

import a.aa;
import a.t;

import java.io.IOException;

/**
 * Holds no state of its own; every call is forwarded to the owning NetworkClient.
 */
final class InterceptorAdapter implements t {
	
	private final NetworkClient owner;
	
	private InterceptorAdapter(NetworkClient owner) {
		this.owner = owner;
	}

	public static t create(NetworkClient client) {
		return new InterceptorAdapter(client);
	}
	
	@Override
	public aa a (t.a_2 chain) throws IOException {
		return owner.proceedWithHeaders(chain);
	}

}
