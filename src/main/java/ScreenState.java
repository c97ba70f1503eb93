/**
 * A phase of the mod's screen; ScreenStates names them.
 */
public class ScreenState {
}
