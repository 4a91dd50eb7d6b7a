/*
 * A Builder takes an UploadModule and builds the component, whose inject then fills an
 * UploadService.
 */
package com.calvirel.upload;

import com.calvirel.UploadService;

public interface UploadServiceComponent {

    public interface Builder {
        UploadServiceComponent build();

        Builder module(UploadModule uploadModule);

        default Builder uploadModule(UploadModule uploadModule) { return module(uploadModule); }
    }

    void inject(final UploadService service);
}
