/*
 * Scroll pane that lays out a vertical list of adapter rows between an optional header and footer,
 * and places only the rows near the viewport. updateLayout measures every row through prepare and
 * bind to size the content group. draw rebuilds the content children for the current scroll
 * offset, then releases every widget back to the adapter's bins. A draw skips the rebuild only
 * while caching is on, layoutCounter is zero and the scroll offset is unchanged.
 */
package com.prirevik.common.ui.recycle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclingScrollPane extends ScrollPane {

	protected Group content;

	private RecyclingAdapter adapter;

	private WidgetGroup header;
	private WidgetGroup footer;

	private WidgetGroup emptyView;

	private int firstVisible;
	private int lastVisible;

	private final boolean fixedHeight;

	private Pool<Table> tablePool;

	private Map<WidgetGroup, Integer> indexByGroup;

	private List<WidgetGroup> visibleGroups;

	/**
	 * Raised by every layout change and lowered by one per rebuilding draw; the cached draw path
	 * needs it at zero.
	 */
	private int layoutCounter;

	/**
	 * Starts at Float.MAX_VALUE so the first draw never matches the current scroll offset and
	 * always rebuilds.
	 */
	private float lastScrollY;

	private boolean cacheEnabled;

	private String filterText;

	public RecyclingScrollPane(RecyclingAdapter adapter) {
		super(null);

		this.fixedHeight = false;
		this.tablePool = new TablePool(this);

		this.indexByGroup = new HashMap<WidgetGroup, Integer>();
		this.visibleGroups = new ArrayList<WidgetGroup>();

		this.layoutCounter = 1;
		this.lastScrollY = Float.MAX_VALUE;

		this.cacheEnabled = true;
		this.filterText = "";

		setScrollingDisabled(true, false);
		setOverscroll(false, false);

		this.adapter = adapter;

		content = new Group();

		updateLayout();
		setWidget(content);

	}

	public void setHeader(WidgetGroup header) {
		// Make sure we've been validated so we know the scroll bar width
		validate();

		if (this.header != null) {
			this.header.remove();
		}

		this.header = header;
		header.setSize(getWidth() - getScrollBarWidth(), header.getPrefHeight());
		content.addActor(header);

		updateLayout();
	}

	public void setFooter(WidgetGroup footer) {
		// Make sure we've been validated so we know the scroll bar width
		validate();

		this.footer = footer;
		footer.setSize(getWidth() - getScrollBarWidth(), footer.getPrefHeight());
		content.addActor(footer);

		updateLayout();
	}

	public void setEmptyView(WidgetGroup emptyView) {
		this.emptyView = emptyView;
		emptyView.setSize(getWidth(), getHeight());
	}

	/**
	 * Returns the distance from the top of the content to the top of the row, clamping position to
	 * the last row. With a header of 40 and rows of 50 with spacing 10, position 2 gives 40 + 60 +
	 * 60 = 160.
	 */
	public float getItemY(int position) {
		if (position >= adapter.getCount()) position = adapter.getCount() - 1;
		float y = 0;

		if (header != null) {
			y += header.getPrefHeight();
		}

		WidgetGroup[] collection = new WidgetGroup[adapter.getBinCount()];
		for (int i = 0; i < position; i++) {
			// Reuses one widget per bin for measuring and never binds it, so heights come from
			// prepare() alone.
			int bin = adapter.getBinIndex(i);
			WidgetGroup w = adapter.prepare(i, collection[bin]);
			collection[bin] = w;
			int space = adapter.getSpacing(i + 1);
			y = y + w.getPrefHeight() + space;
		}

		return y;
	}

	@Override
	public void invalidateHierarchy() {
		layoutCounter++;
		updateLayout();
		super.invalidateHierarchy();
	}

	@Override
	public void sizeChanged() {
		super.sizeChanged();
		updateLayout();
	}

	public void updateLayout() {
		if (adapter == null) {
			// If we don't have an adapter yet, only mark the layout as changed
			layoutCounter++;
			return;
		}
		
		if (adapter.getCount() == 0 && emptyView != null) {
			content.setWidth(getWidth());
			content.setHeight(getPrefHeight());
		}

		WidgetGroup[] collection = new WidgetGroup[adapter.getBinCount()];

		content.setWidth(getWidth());

		float widgetBelow = 0;
		if (header != null) {
			header.setWidth(getWidth());
			widgetBelow += header.getPrefHeight();
		}
		if (footer != null) {
			footer.setWidth(getWidth());
			widgetBelow += footer.getPrefHeight();
		}

		// Every row is prepared and bound with one reused widget per bin, so its preferred height
		// reflects its data; the spacing after row i is read from getSpacing(i + 1).
		for (int i = 0; i < adapter.getCount(); i++) {
			int bin = adapter.getBinIndex(i);
			WidgetGroup group = adapter.prepare(i, collection[bin]);
			collection[bin] = group;
			group.setWidth(getWidth());
			adapter.bind(i, group);

			// Filtered out rows don't take up space for purposes of recalculating on invalidation
			if (!hasFilter() || !(group instanceof RowFilter) || ((RowFilter) group).matches(filterText)) {
				widgetBelow += group.getPrefHeight();
				widgetBelow += adapter.getSpacing(i + 1);
			}

		}

		content.setHeight(widgetBelow);

		// Invalidating and then validating at once lets the ScrollPane recompute its scroll limits
		// from the new content height.
		invalidate();
		validate();

		if (footer != null) {
			footer.setWidth(getWidth());
		}

		layoutCounter++;

	}

	@Override
	public float getPrefHeight() {
		if (adapter != null && adapter.getCount() == 0 && emptyView != null) {
			return emptyView.getPrefHeight();
		}
		return content.getHeight();
	}

	@Override
	public float getPrefWidth() {
		if (adapter != null && adapter.getCount() == 0 && emptyView != null) {
			return emptyView.getPrefWidth();
		}
		return content.getWidth();
	}

	public void setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		float contentHeight = content.getHeight();
		float scrollY = getScrollY();

		// Header and footer are only shown when there are items
		if (header != null) {
			header.setVisible(adapter.getCount() > 0);
		}
		if (footer != null) {
			footer.setVisible(adapter.getCount() > 0);
		}

		if (adapter.getCount() == 0 && emptyView != null) {
			content.clearChildren();

			emptyView.setPosition(0, 0);
			emptyView.setSize(getWidth(), getHeight());
			content.addActor(emptyView);
			super.draw(batch, parentAlpha);
			return;
		}

		// Reuses the children from the last rebuild; after a layout change the counter is above
		// zero, so at least one rebuild happens before this path is taken again.
		if (cacheEnabled && layoutCounter == 0 && lastScrollY == scrollY) {
			super.draw(batch, parentAlpha);
			return;
		}

		layoutCounter = Math.max(0, layoutCounter - 1);
		lastScrollY = scrollY;

		content.clearChildren();

		// Content y grows upward, so rows are placed from the top: height starts at the content
		// height and shrinks by each placed widget.
		float height = contentHeight;

		if (header != null) {
			header.validate();
			header.setPosition(0, content.getHeight() - header.getPrefHeight());
			header.setSize(getWidth() - getScrollBarWidth(), header.getPrefHeight());
			if (height - header.getHeight() < scrollY || header.getY() + header.getHeight() <= height - scrollY - getHeight()) {
				header.remove();
			} else {
				content.addActor(header);
			}
			height -= header.getHeight();
		}

		boolean visibleFound = false;
		boolean reachedEnd = true;

		// Each row is tested against the band from contentHeight - scrollY - getHeight() to
		// contentHeight - scrollY. With content 1000, scrollY 200 and pane height 300 the band
		// runs from 500 to 800: a row at y 850 is above it and released, and a row at y 400 with
		// height 100 ends at 500 and stops the loop.
		for (int i = 0; i < adapter.getCount(); i++) {
			WidgetGroup group = adapter.get(i);
			group.setWidth(getWidth() - getScrollBarWidth());

			adapter.bind(i, group);

			// Filtered rows are released without lowering height, matching updateLayout, which
			// leaves them out of the content height.
			if (hasFilter() && group instanceof RowFilter && !((RowFilter) group).matches(filterText)) {
				adapter.release(group, i);
				continue;
			}

			group.setHeight(group.getPrefHeight());
			group.setPosition(0, height - group.getHeight() - adapter.getSpacing(i + 1));

			if (contentHeight - group.getY() <= scrollY) {
				group.remove();
				adapter.release(group, i);
			} else if (group.getY() + group.getHeight() <= contentHeight - scrollY - getHeight()) {
				// First row below the visible area: keep it for the final bind and stop
				indexByGroup.put(group, i);
				visibleGroups.add(group);
				lastVisible = i - 1;
				reachedEnd = false;
				break;
			} else {
				content.addActor(group);
				indexByGroup.put(group, i);
				visibleGroups.add(group);
				if (!visibleFound) {
					firstVisible = i;
					visibleFound = true;
				}
			}

			height -= group.getHeight() + adapter.getSpacing(i + 1);

		}

		// Check whether we got to the bottom
		if (reachedEnd) {
			lastVisible = adapter.getCount() - 1;
		}

		for (Map.Entry<WidgetGroup, Integer> entry : indexByGroup.entrySet()) {
			// Do one final bind for those on screen or near screen
			adapter.bind(entry.getValue(), entry.getKey());
		}

		if (footer != null) {
			footer.setPosition(0, 0);
			footer.setSize(getWidth() - getScrollBarWidth(), footer.getPrefHeight());
			if (contentHeight - footer.getHeight() <= scrollY || footer.getY() + footer.getHeight() <= contentHeight - scrollY - getHeight()) {
				footer.remove();
			} else {
				content.addActor(footer);
			}
		}

		super.draw(batch, parentAlpha);

		// On-screen widgets stay out of their bins through the placement loop and super.draw, so a
		// later get in the loop cannot return a widget that is already placed.
		for (WidgetGroup group : visibleGroups) {
			adapter.release(group, indexByGroup.get(group));
		}
		indexByGroup.clear();
		visibleGroups.clear();
		
		// Rotates each bin so the next draw obtains the same widgets in the same order, which
		// keeps each row's widget stable between frames.
		adapter.resetAll();

	}

	public int getLastVisible() {
		return lastVisible;
	}

	public void scrollToIndex(int index) {

		index = MathUtils.clamp(index, 0, adapter.getCount() - 1);
		float y = 0;
		if (header != null) y += header.getHeight();

		// Heights are summed through the row itself, so y is that row's bottom edge, and
		// subtracting the pane height brings the row to the bottom of the viewport. With rows of
		// 50, spacing 10, no header, index 4 and a pane height of 200, y is 300 and scrollY
		// becomes 100.
		for (int i = 0; i <= index; i++) {
			WidgetGroup group = adapter.get(i);
			group.setWidth(getWidth());
			adapter.bind(i, group);
			// Spacing is taken from i + 1, the same rule layout uses.
			y = y + group.getPrefHeight() + adapter.getSpacing(i + 1);
			adapter.release(group, i);
		}

		setScrollY(Math.max(0, y - getHeight()));

	}

	public boolean hasFilter() {
		return filterText.length() > 0;
	}

}
