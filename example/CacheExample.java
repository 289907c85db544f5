import com.lorvivan.ggyw.cache.CacheFactory;
import com.lorvivan.ggyw.cache.ICacheClient;

/**
 * Stores a few values through the backend that memcached.xml names, reads them back, and shuts
 * the pools down so that the JVM exits.
 */
public class CacheExample {
	public static void main(String[] args) {
		ICacheClient client = CacheFactory.getCacheClient();
		client.put("user", "lorvivan");
		client.put("visits", 42);
		client.putAsSession("token", "abc123");
		System.out.println("user   = " + client.get("user"));
		System.out.println("visits = " + client.get("visits"));
		System.out.println("token  = " + client.getAsSession("token"));
		System.out.println("absent = " + client.get("absent"));
		CacheFactory.cachePoolShutDownAll();
	}
}
