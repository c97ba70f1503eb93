import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client's event holder; its bus keeps every key dispatched on it. */
public class Dispatcher {
    private final Bus bus = new Bus();

    public Bus getBus() {
        return bus;
    }

    public static class Bus {
        public final List<Object> dispatched = new ArrayList<>();

        public void dispatch(Object key, Object source) {
            dispatched.add(key);
        }
    }
}
