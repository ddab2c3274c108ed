/*
 * 页面 $page
 *
 * 此文件由编译自动生成，每次编译都会覆盖，请勿修改
 * 页面逻辑写在 logic/$page.c 中
 */

#ifndef _LOGIC_$PAGE_H_
#define _LOGIC_$PAGE_H_

#include "ui_page.h"
#include "ui_res_image.h"

/* 控件 */
$widget

void ui_$page_on_page_open(void);
void ui_$page_on_timer(void);
void ui_$page_on_button_touch_event(int widget_id, int event);
void ui_$page_on_progress_changed(int widget_id, int value);
void ui_$page_on_animation_play_end(int widget_id);

#endif /*_LOGIC_$PAGE_H_*/
