// Stands for the System WebView boundary's handle of one document-start script.
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
    void remove();
}
