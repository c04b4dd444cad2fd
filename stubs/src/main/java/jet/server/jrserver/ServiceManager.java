// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
// It creates the services the server runs, initialises and starts them, and lists them by type.
package jet.server.jrserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;

public class ServiceManager {

	/** The services the server starts, by class name. */
	private static final String[] SERVICES = {"com.mirevo.web.service.WebOSServiceImpl", "jet.dataservice.api.JDataService"};

	private final List<ManagedService> services = new CopyOnWriteArrayList<ManagedService>();

	public ServiceManager() {
	}

	public void startServices(ServiceEnv env) {
		for (String name : SERVICES) {
			try {
				ManagedService service = (ManagedService) Class.forName(name).getDeclaredConstructor().newInstance();
				service.init(env);
				service.start();
				services.add(service);
			} catch (Exception | LinkageError e) {
				new IllegalStateException("Can not start service " + name, e).printStackTrace();
			}
		}
	}

	public List listServices(String string) {
		List list = new ArrayList();
		for (ManagedService service : services) {
			if (service.getType().equals(string)) {
				list.add(service);
			}
		}
		return list;
	}

	public List listServices(String string, String string2) {
		return listServices(string2);
	}
}
