/*
 * Declares draft storage operations: insert, delete, update and batch save of editor drafts,
 * insertion of name-count rows, and two reads that deliver whole tables as Flow streams of lists.
 */
package app.draft.data;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;
import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface DraftDao {
    void insertDraft(EditorDraftEntity entity);

    void deleteDraft(EditorDraftEntity entity);

    void updateDraft(EditorDraftEntity entity);

    void saveDrafts(ArrayList<EditorDraftEntity> entities);

    void insertNameCount(DraftNameCountEntity entity);

    Flow<List<EditorDraftEntity>> getDrafts();

    Flow<List<DraftNameCountEntity>> getNameCounts();
}
