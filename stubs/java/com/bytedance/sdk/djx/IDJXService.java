// Stand-in for the short-drama SDK's content service: dramas by id, all dramas and by category (paged,
// page 1-based), the category list and text search. Answers are posted on the main looper.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {
    void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback);

    /** newestFirst: highest id first, else catalogue order */
    void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback);

    void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback);

    void requestDramaCategoryList(IDJXCallback<List<String>> callback);

    /** fuzzy: title or desc contains the text (ignoring case), else the title equals it */
    void searchDrama(String text, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> callback);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
