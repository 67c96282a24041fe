package com.lormeren.video.data.repository.template;

import static org.junit.Assert.assertEquals;

import androidx.room.RoomDatabase;

import com.lormeren.video.data.database.dao.BaseEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A material or tag sync's change set reaches the DAO: inserts insert, updates update, and the table is
 * cleared only for removals.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDeleteCallbackTest {

    @Test
    public void eachListRunsItsOwnDaoCall() {
        List<String> calls = new ArrayList<>();
        BaseEntityDao<Object> dao = new BaseEntityDao<Object>() {
            public void insert() { calls.add("insert"); }
            public void update() { calls.add("update"); }
            public void deleteAll() { calls.add("deleteAll"); }
            public List<Object> getAll() { return Collections.emptyList(); }
            public RoomDatabase getDatabase() { return null; }
            public String getTableName() { return "t"; }
        };
        TemplateDeleteCallback callback = new TemplateDeleteCallback(dao);
        callback.invoke(null, Collections.singletonList("changed"), null);
        assertEquals(Collections.singletonList("update"), calls);
        calls.clear();
        callback.invoke(Collections.singletonList("new"), null, null);
        assertEquals(Collections.singletonList("insert"), calls);
        calls.clear();
        new TemplateUpdateCallback(dao).invoke(null, Collections.singletonList("changed tag"), null); // the tag sync
        assertEquals(Collections.singletonList("update"), calls);
        calls.clear();
        appcontext.AppContextHolder.INSTANCE.setContext( // AppInitializer does this at start-up
                org.robolectric.RuntimeEnvironment.getApplication());
        new TemplateSyncCallback(new BaseDuffleMaterialRepository() { }, dao)
                .invoke(null, Collections.singletonList("changed"), null, "tag"); // the material sync
        assertEquals(Collections.singletonList("update"), calls);
    }
}
