/*
 * 页面回调表
 *
 * 此文件由编译自动生成，每次编译都会覆盖，请勿修改
 * 每个表按页面序号排列（见 ui_page.h）
 */

#include "ui_page.h"
$include

void (*const ui_on_page_open[])(void) = {
    $on_page_open
};

void (*const ui_on_timer[])(void) = {
    $on_timer
};

void (*const ui_on_button_touch_event[])(int widget_id, int event) = {
    $on_button_touch_event
};

void (*const ui_on_progress_changed[])(int widget_id, int value) = {
    $on_progress_changed
};

void (*const ui_on_animation_play_end[])(int widget_id) = {
    $on_animation_play_end
};
