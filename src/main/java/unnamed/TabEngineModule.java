/*
 * Builds the module's definition in one fluent chain. It sets the name TabEngine and adds four
 * functions and one async function. It declares the four event names it may emit and handlers for
 * new intents and activity results. It also adds the TabEngine view with seven props. Most
 * functions and handlers are TabEngineTask or ViewActionDispatcher objects built with an int code,
 * and each prop maps to a static setter on ViewActionDispatcher. After a props update the view's
 * apply runs, and destroy runs when the view is torn down.
 */
package unnamed;

import com.dorviren.tabengine.TabEngineView;

import kotlin.Unit;

/**
 * The tab engine's Expo module: its functions, the shared-text event and hooks, and the tab view.
 */
public final class TabEngineModule extends ModuleBase {
    @Override
    public DefinitionBuilder definition() {
        DefinitionBuilder builder = new DefinitionBuilder().name("TabEngine");
        return builder.function("clearStaleProfiles", new TabEngineTask(this, builder))
                .function("reloadBlocklist", new TabEngineTask(this, 1))
                .function("takeSharedText", new TabEngineTask(this, 2))
                .function("engineInfo", new TabEngineTask(this, 3))
                .asyncFunction("checkConnection", new ViewActionDispatcher(20))
                .events("onSharedText", "onLoadStart", "onLoadEnd", "onLoadError")
                .onNewIntent(new TabEngineTask(this, 4))
                .onActivityResult(new ViewActionDispatcher(-1))
                .view(TabEngineView::new)
                .prop("tabId", ViewActionDispatcher.tabIdSetter)
                .prop("proxy", ViewActionDispatcher.proxySetter)
                .prop("allowDirect", ViewActionDispatcher.allowDirectSetter)
                .prop("url", ViewActionDispatcher.urlSetter)
                .prop("startScript", ViewActionDispatcher.startScriptSetter)
                .prop("blockAds", ViewActionDispatcher.blockAdsSetter)
                .prop("dataSaver", ViewActionDispatcher.dataSaverSetter)
                .onViewDidUpdateProps(view -> {
                    ((TabEngineView) view).apply();
                    // The lambdas return Unit.INSTANCE because the builder takes Kotlin function
                    // values.
                    return Unit.INSTANCE;
                })
                .onViewDestroys(view -> {
                    ((TabEngineView) view).destroy();
                    return Unit.INSTANCE;
                });
    }
}
