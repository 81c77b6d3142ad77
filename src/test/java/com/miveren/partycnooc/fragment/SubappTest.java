/*
 * Checks the work and service tabs of the main screen, which show subapps fetched from the server
 * and kept in the local subapp table. showTab switches a tab and returns its fragment, and names
 * lists subapp names from a grid adapter. loginAndOpenMain logs in before starting the main
 * screen. Several tests change the table directly through the database helper and then check that
 * the grids follow the cache.
 */
package com.miveren.partycnooc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miveren.partycnooc.AppTestBase;
import com.miveren.partycnooc.R;
import com.miveren.partycnooc.activity.CNOOCMainActivity;
import com.miveren.partycnooc.activity.CNOOCSubappManageActivity;
import com.miveren.partycnooc.adapter.CNOOCSubappFragmentParentAdapter;
import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.module.model.SubAppManageEntity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.manager.RuixinDBHelper;
import com.miveren.qixin.ui.activity.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubappTest extends AppTestBase {
    private Activity main;

    /**
     * The class to look for follows from the tab id: the work and service ids map to their
     * fragments and any other id to the home fragment. Matching is by exact class, and an
     * AssertionError is thrown when no such fragment has been added.
     */
    private Fragment showTab(int tab) {
        main.findViewById(tab).performClick();
        main.getFragmentManager().executePendingTransactions();
        Class<?> type = tab == R.id.tab_work ? CNOOCWorkFragment.class : tab == R.id.tab_service ? CNOOCServiceFragmentV2.class : CNOOCMainFragmentV2.class;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        throw new AssertionError();
    }

    /**
     * Each grid item is a SubApplication, and names come back in adapter order, so list
     * comparisons also check order.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((SubApplication) grid.getAdapter().getItem(i)).getSubAppName());
        }
        return names;
    }

    private void loginAndOpenMain() throws Exception {
        // The login happens before the main screen starts, so the tabs load as a signed-in user
        // from their first creation.
        login("zhangsan", "Party@2020");
        main = start(CNOOCMainActivity.class, new Intent());
    }

    @Test
    public void workAndServiceTabsShowTheirGroupsFromTheServer() throws Exception {
        loginAndOpenMain();
        Fragment work = showTab(R.id.tab_work);
        GridView grid = work.getView().findViewById(R.id.subapp_grid);
        // The work grid fills asynchronously; a count of 2 means the server's list has arrived.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(List.of("党员管理", "党费缴纳"), names(grid));
        assertEquals("工作", ((TextView) work.getView().findViewById(R.id.subapp_group_title)).getText().toString());

        // The older Service screen on the same base shows the "service" group.
        CNOOCServiceFragment service = new CNOOCServiceFragment();
        // The older service fragment is not one of the tabs, so it is added by hand; commitNow
        // makes its view exist before the grid is looked up.
        main.getFragmentManager().beginTransaction().add(R.id.main_content, service).commitNow();
        GridView serviceGrid = service.getView().findViewById(R.id.subapp_grid);
        waitFor(() -> serviceGrid.getAdapter().getCount() == 2);
        assertEquals(List.of("通知公告", "学习园地"), names(serviceGrid));
    }

    @Test
    public void showingTheWorkTabAgainReloadsItsGroupFromTheCache() throws Exception {
        loginAndOpenMain();
        Fragment work = showTab(R.id.tab_work);
        GridView grid = work.getView().findViewById(R.id.subapp_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        showTab(R.id.tab_home);
        // After the first load a row is deleted straight from the subapp table. Showing work again
        // must show the shorter list in the same grid, so the tab reloads from the cache each time
        // it shows.
        RuixinDBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("subapp", "subapp_id = ?", new String[]{"m-fees"});
        showTab(R.id.tab_work);
        assertEquals(List.of("党员管理"), names(grid));
    }

    @Test
    public void serviceMenuShowsTheThreeCategoriesExpandedWithSortAndMine() throws Exception {
        loginAndOpenMain();
        Fragment service = showTab(R.id.tab_service);
        ExpandableListView menu = service.getView().findViewById(R.id.expandableListView);
        // Three groups mean the menu data has arrived, and each group must start expanded.
        waitFor(() -> menu.getExpandableListAdapter().getGroupCount() == 3);
        CNOOCSubappFragmentParentAdapter adapter = (CNOOCSubappFragmentParentAdapter) menu.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(adapter.getGroup(i).getTitle());
            assertTrue(menu.isGroupExpanded(i));
        }
        assertEquals(List.of("党务管理", "支部生活", "通用功能"), titles);
        List<SubAppManageEntity> branch = adapter.getGroup(1).getChilds();
        assertEquals("三会一课", branch.get(0).getTitle());
        // Sort is kept as a string; the first child of the second group is selected and the next
        // one is not.
        assertEquals("2", branch.get(0).getSort());
        assertTrue(branch.get(0).isSelect());
        assertFalse(branch.get(1).isSelect());
        GridView grid = service.getView().findViewById(R.id.application_grid_view);
        assertEquals(5, grid.getAdapter().getCount());

        // Clicking the first row, the header of group 0, leaves the group expanded.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(menu.isGroupExpanded(0));
    }

    @Test
    public void pullToRefreshStopsTheSpinnerOnSuccessAndOnError() throws Exception {
        loginAndOpenMain();
        CNOOCServiceFragmentV2 service = (CNOOCServiceFragmentV2) showTab(R.id.tab_service);
        SwipeRefreshLayout refresh = service.getView().findViewById(R.id.refresh_view);
        // The first load also runs through the refresh path, so the spinner and the isRefresh flag
        // must settle before a manual refresh starts.
        waitFor(() -> !refresh.isRefreshing() && !service.isRefresh);
        refresh.setRefreshing(true);
        service.isRefresh = true;
        service.onRefresh();
        waitFor(() -> !refresh.isRefreshing() && !service.isRefresh);

        // A refused token: the fetch fails and only the spinner stops.
        accounts().setUserToken("refused");
        refresh.setRefreshing(true);
        service.isRefresh = true;
        service.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertTrue(service.isRefresh);
    }

    @Test
    public void allOpensTheManageScreenAndTheBlankTileTheBrowser() throws Exception {
        loginAndOpenMain();
        Fragment service = showTab(R.id.tab_service);
        waitFor(() -> ((GridView) service.getView().findViewById(R.id.application_grid_view)).getAdapter().getCount() == 5);
        // The all button opens the manage screen with its title and the same five subapps; the
        // icon next to it starts a screen whose displayGroups extra is work.
        service.getView().findViewById(R.id.subapp_all_btn).performClick();
        Activity manage = startNext(main);
        assertEquals(CNOOCSubappManageActivity.class, manage.getClass());
        assertEquals("服务", ((TextView) manage.findViewById(R.id.subapp_manage_title)).getText().toString());
        assertEquals(5, ((GridView) manage.findViewById(R.id.subapp_manage_grid)).getAdapter().getCount());
        service.getView().findViewById(R.id.subapp_all_iv).performClick();
        assertEquals("work", shadowOf(main).getNextStartedActivity().getStringExtra("displayGroups"));

        service.getView().findViewById(R.id.custom_blank_layout).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The blank tile opens the browser at the custom route under the backend root.
        assertEquals(backend.root() + "partybuild/index.html#/custom", browser.getStringExtra("path"));
    }

    @Test
    public void aTileOpensItsSubappInTheBrowser() throws Exception {
        loginAndOpenMain();
        Fragment service = showTab(R.id.tab_service);
        GridView grid = service.getView().findViewById(R.id.application_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 5);
        // The first tile's view is built through the adapter and clicked; it opens that subapp's
        // address in the browser with its name as the title.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/members", browser.getStringExtra("path"));
        assertEquals("党员管理", browser.getStringExtra("subappTitle"));
    }

    @Test
    public void databaseChangeReloadsTheGrid() throws Exception {
        loginAndOpenMain();
        Fragment service = showTab(R.id.tab_service);
        GridView grid = service.getView().findViewById(R.id.application_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 5);
        RuixinDBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("subapp", "subapp_id = ?", new String[]{"w-mail"});
        // Deleting a row alone does not refresh the grid; posting a DELETE change for
        // SubApplication on DBEventBusManager makes it reload, dropping to 4 tiles.
        DBEventBusManager.getInstance().post(SubApplication.class, DBEventBusManager.DBChangeType.DELETE);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // The grid size must match what the module manager loads from the cache for the work
        // group, tying the grid to the cached list rather than a fixed number.
        assertEquals(RuixinInstance.getInstance().getSubAppModuleManager()
                .loadCacheShowSubappList("", "work", false).size(), grid.getAdapter().getCount());
    }
}
