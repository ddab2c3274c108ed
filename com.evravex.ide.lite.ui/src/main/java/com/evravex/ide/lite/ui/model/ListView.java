/*
 * Models a grid list widget whose children are repeated references to one ListViewItem template.
 * Accepted setters for rows, columns, orientation and spacing fire property changes and recompute
 * the template's size; rows and columns also rebuild the children list from rows times columns.
 * The constructor sets orientation first, then rows, columns and spacing, so the early size
 * updates return until both counts reach at least 1.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;

public class ListView extends Widget {
	public static final String PROP_LISTVIEW_ROW = "row";
	public static final String PROP_LISTVIEW_COLUMN = "column";
	public static final String PROP_LISTVIEW_EDGE_EFFECT = "edge_effect";
	public static final String PROP_LISTVIEW_DRAG_MAX_DIMENSION = "drag_max_dimension";
	public static final String PROP_LISTVIEW_ORIENTATION = "orientation";
	public static final String PROP_LISTVIEW_AUTO_ROOLBACK = "auto_roolback";
	public static final String PROP_LISTVIEW_CYCLE_ENABLE = "cycle_enable";
	public static final String PROP_LISTVIEW_ROW_SPACING = "row_spacing";
	public static final String PROP_LISTVIEW_COL_SPACING = "col_spacing";


	@Property(name = "Rows",locale="en")
	protected int rows;
	@Property(name = "Columns", locale = "en")
	protected int cols;
	@Properties(
			{@Property(combo = { "无效果", "拖拽效果" }),
			@Property(name = "Boundary Animation", combo = { "Nothing", "Drag Effect" }, locale = "en")}
		)
	protected int edgeEffect ;
	@Property(name = "Max drag distance (when boundary animation on)", locale = "en")
	protected int dragMaxDis ;
	@Properties(
			{@Property(combo = { "横向", "纵向" }),
			@Property(name = "Orientation", combo = { "Horizontal", "Verticle" }, locale = "en")}
	)@JSONField(ordinal=10)
	protected int orientation ;
	@Properties(
			{@Property(combo = { "关闭", "开启" }),
			@Property(name = "Auto alignment when scrolling stops", combo = { "No", "Yes" }, locale = "en")}
	)
	protected boolean autoRollback ;
	@Properties(
			{@Property(combo = { "关闭", "开启" }),
			@Property(name = "Cycle", combo = { "No", "Yes" }, locale = "en")}
	)
	protected boolean cycleEnable ;
	@JSONField(ordinal=11)@Property(name = "Row Spacing", locale = "en")
	protected int rowSpacing ;
	@Property(name = "Column Spacing", locale = "en")
	@JSONField(ordinal=11)
	protected int colSpacing ;	
	@Properties(
			{@Property(combo = { "隐藏", "显示" },name="滚动条"),
			@Property(combo = { "Hide", "Visible" }, name = "Scroll Bar", locale = "en")}
	)
	protected boolean hasScrollbar ;

	/**
	 * The template placed repeatedly in the children list by resetListRowsColumns;
	 * updateListViewItemPosition sets its bounds.
	 */
	@Property(ignore=true)
	private ListViewItem mListItem;
	
	public ListView() {
		setWidgetName("listview");
		this.mListItem = new ListViewItem();
		mListItem.setWidgetName("item");
		// Orientation comes first; its size update returns early because rows is still 0.
		setOrientation(ORIENTATION_VERTICLE);
		// With cols still 0 here, the rebuild runs with a count of 0 and the size update returns
		// early; setCols(1) then rebuilds for 5 slots.
		setRows(5);
		setCols(1);
		setRowSpacing(5);
		setColSpacing(5);
		setHasScrollbar(true);
	}

	public void setRows(int row) {
		// Counts below 1 are ignored silently: no field change, no event, no rebuild.
		if (row < 1) {
			return;
		}
		this.rows = row;
		resetListRowsColumns(this.rows, this.cols);
		firePropertyChange(PROP_LISTVIEW_ROW, null, this.rows);

		updateListViewItemPosition();
	}

	public int getRows() {
		return this.rows;
	}

	public void setCols(int col) {
		if (col < 1) {
			return;
		}
		this.cols = col;
		resetListRowsColumns(this.rows, this.cols);
		firePropertyChange(PROP_LISTVIEW_COLUMN, null, this.cols);

		updateListViewItemPosition();
	}

	public int getCols() {
		return this.cols;
	}

	public int getEdgeEffect() {
		return edgeEffect;
	}

	public void setEdgeEffect(int edgeEffect) {
		this.edgeEffect = edgeEffect;
	}

	public int getDragMaxDis() {
		return dragMaxDis;
	}

	public void setDragMaxDis(int dragMaxDis) {
		this.dragMaxDis = dragMaxDis;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		firePropertyChange(PROP_LISTVIEW_ORIENTATION, null, orientation);

		updateListViewItemPosition();
	}

	public boolean isAutoRollback() {
		return autoRollback;
	}

	public void setAutoRollback(boolean autoRollback) {
		this.autoRollback = autoRollback;
	}

	public boolean isCycleEnable() {
		return cycleEnable;
	}

	public void setCycleEnable(boolean cycleEnable) {
		this.cycleEnable = cycleEnable;
	}

	public int getRowSpacing() {
		return rowSpacing;
	}

	public void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
		firePropertyChange(PROP_LISTVIEW_ROW_SPACING, null, rowSpacing);

		updateListViewItemPosition();
	}

	public int getColSpacing() {
		return colSpacing;
	}

	public void setColSpacing(int colSpacing) {
		this.colSpacing = colSpacing;
		firePropertyChange(PROP_LISTVIEW_COL_SPACING, null, colSpacing);

		updateListViewItemPosition();
	}	

	@Override
	public void setBounds(Bounds constraint) {
		// Cell size depends on the widget bounds, so a move or resize recomputes it.
		super.setBounds(constraint);
		updateListViewItemPosition();
	}
	public boolean isHasScrollbar() {
		return hasScrollbar;
	}

	public void setHasScrollbar(boolean hasScrollbar) {
		this.hasScrollbar = hasScrollbar;
	}

	private void updateListViewItemPosition() {
		// Skips while either count is below 1, which also keeps the divisions below from dividing
		// by zero, or when no template exists.
		if (this.rows < 1 || this.cols < 1 || this.mListItem == null) {
			return;
		}
		this.mListItem.getBounds().setX(0);
		this.mListItem.getBounds().setY(0);

		// Each cell gets an equal share after subtracting one spacing per row or column, with
		// integer division: a 200x300 list with 5 rows, 1 column and spacing 5 gives height
		// (300-25)/5 = 55 and width (200-5)/1 = 195.
		int itemheight = (bounds.getHeight() - this.rows * getRowSpacing())
				/ this.rows;
		this.mListItem.getBounds().setHeight(itemheight);

		int itemwidth = (bounds.getWidth() - this.cols * getColSpacing())
				/ this.cols;
		this.mListItem.getBounds().setWidth(itemwidth);
	}

	/**
	 * Replaces the template and rebuilds the children list around it; the cell size waits for the
	 * next row, column, spacing, orientation or bounds change.
	 */
	public void initItem(ListViewItem item) {
		this.mListItem = item;

		resetListRowsColumns(this.rows, this.cols);
	}

	/**
	 * Moves the children list toward row times column entries of the template, with the last step
	 * going through addChild or removeChild instead of the list directly.
	 */
	private void resetListRowsColumns(int row, int column) {
		int counts = row * column;
		int size = getChildren().size();

		if (size > counts) {
			for (int i = 0; i < size - counts - 1; i++) {
				getChildren().remove(0);
			}
			removeChild(this.mListItem);
			return;
		}
		if (size < counts) {
			// From an empty list with 2 rows and 3 columns, 5 references are appended directly and
			// the sixth goes through addChild.
			for (int i = 0; i < counts - size - 1; i++) {
				getChildren().add(this.mListItem);
			}
			addChild(this.mListItem);
			return;
		}
		if (size == counts) {
			// A matching length is still cleared and refilled from the current template, which
			// matters after initItem swaps it.
			getChildren().clear();
			for (int i = 0; i < counts - 1; i++) {
				getChildren().add(this.mListItem);
			}
			addChild(this.mListItem);
			return;
		}
	}
	
	@Override
	public Size defaultSize() {
		return new Size(200,300);
	}
	
	@Override
	public String defaultIcon() {
		return "/icons/palette/16/list_16.png";
	}
}
