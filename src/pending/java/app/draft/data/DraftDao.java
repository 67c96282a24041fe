package app.draft.data;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;
import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;

import java.util.ArrayList;

import kotlinx.coroutines.flow.o0_2;

/**
 * Draft rows are keyed by draftId and name-count rows by name, as the adapters' WHERE clauses
 * show.
 */
public interface DraftDao {
    void insertDraft(EditorDraftEntity entity);

    void deleteDraft(EditorDraftEntity entity);

    void updateDraft(EditorDraftEntity entity);

    void saveDrafts(ArrayList entities);

    void insertNameCount(DraftNameCountEntity entity);

    o0_2 getDrafts();

    o0_2 getNameCounts();
}
