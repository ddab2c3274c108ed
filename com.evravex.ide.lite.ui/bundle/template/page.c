/*
 * 页面 $page 的逻辑
 *
 * 此文件只在不存在时生成，可以修改
 */

#include "logic/$page.h"

/* 打开页面 */
void ui_$page_on_page_open(void) {
}

/* 定时器 */
void ui_$page_on_timer(void) {
}

/* 按钮触摸事件 */
void ui_$page_on_button_touch_event(int widget_id, int event) {
}

/* 进度改变 */
void ui_$page_on_progress_changed(int widget_id, int value) {
}

/* 动画播放结束 */
void ui_$page_on_animation_play_end(int widget_id) {
}
