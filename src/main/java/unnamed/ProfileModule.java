package unnamed;

/**
 * The Expo module that switches WebView profiles.
 */
public final class ProfileModule extends ModuleBase {
    @Override
    public DefinitionBuilder definition() {
        return new DefinitionBuilder().name("TabEngineProfiles").asyncFunction("switchProfile", new ViewActionDispatcher(this));
    }
}
