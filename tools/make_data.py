#!/usr/bin/env python3
"""Writes the shipped data files in src/main/assets, in the byte format the app's readers take:
  s/s1.bin     options   (DBAdapterPortal.loadOptionsFromFile, GroupItem.load, Theme.load, Menu.load)
  s/d.bin      services  (DBAdapterPortal.loadFromFile) with their module XML inline
  s/s<id>/d<id>.x, .x.s  each service's data sources (DATASOURCES) and its SQLite file with their rows
  cal/ptt0.bin prayer times of the shipped city for programType 0 (PrayTimes.initTimes)
  global.x     the empty global SQLite store with its setting table, which
               ExirAndroidSqliteManager copies out on first use (androidGet/SaveSetting)
IO format: ints are 4 bytes little-endian, booleans 1 byte, colors 3 bytes R G B, strings an int
length then UTF-16 units low byte first, each stored one higher (readString subtracts 1).
Usage: python3 tools/make_data.py   (from the project root)
       python3 tools/make_data.py --menu N OUT.apk   only the settings, with desk menu type N, as
       assets/s/s1.bin in a zip that tests add to the app's asset paths (it wins over the shipped one)"""
import math, os, sqlite3, struct, datetime, sys, zipfile

def i(v): return struct.pack('<i', v)
def b(v): return bytes([1 if v else 0])
def c(rgb): return bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255])
def s(t): return i(len(t)) + b''.join(struct.pack('<H', ord(ch) + 1) for ch in t)

BASE = 'http://127.0.0.1:8765/'
BUILD_DATE = '1405/09/22'
GROUPS = [(1, 'خدمات شهری'), (2, 'گردشگری'), (3, 'اخبار'), (4, 'فرهنگی'), (5, 'شهر من'), (6, 'مذهبی'),
          (7, 'ابزارها')]
SERVICES = [(101, 1, 'عوارض نوسازی'), (102, 1, 'مناطق شهرداری'), (201, 2, 'جاذبه های دیدنی'),
            (301, 3, 'اخبار شهر'), (401, 4, 'مراکز فرهنگی'),
            (501, 5, 'مکان های دیدنی'), (502, 5, 'مناطق و محله ها'), (503, 5, 'جستجوی مکان'), (504, 5, 'درخواست خدمات'),
            (505, 5, 'زیارت نامه'), (506, 5, 'راهنمای شهر')]
FONT = 'BYekan.ttf'

def options(menu_type=3):
    o = s(BASE + 'portal/') + i(0) + b(False) + b(False)           # defURL, cal, showChat, doDebug
    o += i(0) + i(0)                                               # programType, defaultModule
    o += i(len(GROUPS)) + b''.join(s(t) + i(g) + i(0) + i(0) for g, t in GROUPS)
    o += b(False) + b(True) + s('portal') + i(1)                   # Theme: no J2ME block; name, state
    o += b''.join(c(x) for x in (0x202020, 0x104070, 0x103050, 0xffffff, 0x2060a0, 0x4080c0, 0xffffff))
    o += s(FONT) * 4 + c(0xffffff) + c(0x202020) + c(0x2060a0) + c(0x4080c0) + c(0xffffff)
    o += c(0xffffff) + c(0x103050)                                 # message font / back colors
    o += b(False) + b(True) + s('منو') + i(menu_type) + i(2) + b(True)  # Menu: desk type (shipped MENU_TYPE_DOWN), 3 columns
    o += c(0x104070) + c(0x206020) + c(0x303030) + b(False)        # date colors; no iOS block
    o += s(BASE + 'news') + b(True)                                # marqueeNewsUrl, hasMem
    o += s('برای استفاده از خدمات، عضو شوید.') + s('30001234')     # memDescription, memNumber
    o += b(True) + s('REG') + s('30001234') + i(3764)              # hasSms, SMS_MESSAGE, smsNumber, port
    o += s('راهنما') + s(BUILD_DATE) + i(0) + i(0) + i(0)          # helpText, buildDate, rotation, 2 unused
    o += b(False) + s('profile') + s('style') + s('portal_downloads') + b(False)
    o += i(300)                                                    # splash delay ms
    o += i(0) + s('widget.txt') + s('widget.png') + i(0) + i(0)    # widget, pagesMenuPos, notification
    return o

# Module XML of each service (contentType 1: pages and workflow inline), one of each master kind:
# 101 a form, 102 and 401 a menu (list), 201 a text page, 301 an action state before its page.
def cmd(cid, caption, pos, inner=''):
    return '<command id="%d" caption="%s" position="%s">%s</command>' % (cid, caption, pos, inner)
def cmds(*c):
    return '<generic><commands>' + ''.join(c) + '</commands></generic>'
def text_page(pid, caption, text, commands=''):
    return '<textPage id="%s" caption="%s">%s<content><textPart value="%s"/></content></textPage>' % (
        pid, caption, commands, text)
def menu_page(pid, caption, options):
    return '<menu id="%s" caption="%s"><options>%s</options></menu>' % (pid, caption, ''.join(
        '<option id="%d" caption="%s"/>' % o for o in options))
def goto(state):
    return '<doCommand><goto stateId="%d"/></doCommand>' % state
BACK = '<doCommand><systemCommand commandName="backToPortal"/></doCommand>'
def show(state, page, on):                       # on: {command id: doCommand}
    return '<showPage stateId="%d" pageId="%s"><onCommands>%s</onCommands></showPage>' % (
        state, page, ''.join('<command id="%d">%s</command>' % (k, v) for k, v in sorted(on.items())))
def workflow(states, var=''):
    return '<workflow><globalVars>%s</globalVars><workflowActions>%s</workflowActions></workflow>' % (
        var, ''.join(states))
BACK_CMD = cmd(9, 'بازگشت', 'bottom')
def page_cmd(command, **params):                    # a page command on the shown page, params {name: variable}
    return '<pageCommand page="$this" commandName="%s"><outputParams>%s</outputParams></pageCommand>' % (
        command, ''.join('<param name="%s" value="%s"/>' % p for p in sorted(params.items())))
# The list page's remove (its long-click popup or a row flung aside): the pressed row goes.
REMOVE = ('<doCommand>' + page_cmd('listviewGetSelectedIndex', selectedIndex='$index') +
          page_cmd('listviewRemoveIndex', selectedIndex='$index') + '</doCommand>')

MODULES = {
    101: ('<pages><form id="inquiry" caption="استعلام عوارض">' + cmds(
            cmd(1, 'استعلام', 'bottom'), cmd(2, 'راهنما', 'bottom'),
            cmd(10, '', 'top', cmd(3, 'بازگشت', 'left') + cmd(11, 'عوارض نوسازی', 'center') +
                cmd(4, 'بیشتر', 'right', cmd(5, 'راهنما', 'right') + cmd(6, 'بازگشت', 'right')))) +
          '<elements><textbox name="code" caption="کد نوسازی ملک" language="persian"/></elements></form>' +
          text_page('result', 'نتیجه استعلام', 'عوارض این ملک پرداخت شده است.', cmds(BACK_CMD)) +
          text_page('help', 'راهنمای پرداخت', 'کد نوسازی روی قبض عوارض آمده است.', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'inquiry', {1: goto(1), 2: goto(2), 3: BACK, 5: goto(2), 6: BACK}),
                    show(1, 'result', {9: goto(0)}), show(2, 'help', {9: goto(0)})])),
    102: ('<pages>' + menu_page('regions', 'مناطق شهرداری', [(1, 'منطقه یک'), (2, 'منطقه دو')]) +
          text_page('r1', 'منطقه یک', 'منطقه یک در مرکز شهر است.', cmds(BACK_CMD)) +
          text_page('r2', 'منطقه دو', 'منطقه دو در شمال شهر است.', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'regions', {1: goto(1), 2: goto(2)}), show(1, 'r1', {9: goto(0)}),
                    show(2, 'r2', {9: goto(0)})])),
    201: ('<pages>' + text_page('sights', 'جاذبه های دیدنی', 'حرم مطهر، باغ نادری و کوه سنگی.', cmds(
            cmd(1, 'باغ نادری', 'bottom'), cmd(9, 'بازگشت', 'bottom'),
            cmd(30, '', 'rollTop', cmd(31, 'باغ نادری', 'right') + cmd(32, 'بازگشت', 'right')))) +
          text_page('garden', 'باغ نادری', 'آرامگاه نادرشاه در باغ نادری است.', cmds(cmd(9, 'بازگشت', 'bottom'))) +
          '</pages>',
          workflow([show(0, 'sights', {1: goto(1), 9: BACK, 31: goto(1), 32: BACK}), show(1, 'garden', {9: goto(0)})])),
    301: ('<pages>' + text_page('news', '$title', '$news', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><set variable="$title" value="اخبار امروز"/>'
                    '<set variable="$news" value="بازگشایی کتابخانه مرکزی شهر."/><goto stateId="1"/></doCommand></action>',
                    show(1, 'news', {9: BACK})],
                   '<var name="$title" type="string"/><var name="$news" type="string"/>')),
    401: ('<pages>' + menu_page('centers', 'مراکز فرهنگی', [(1, 'کتابخانه مرکزی'), (2, 'تالار شهر')]) +
          text_page('c1', 'کتابخانه مرکزی', 'کتابخانه مرکزی هر روز باز است.', cmds(BACK_CMD)) +
          text_page('c2', 'تالار شهر', 'برنامه های تالار شهر هر هفته اعلام می شود.', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'centers', {1: goto(1), 2: goto(2)}), show(1, 'c1', {9: goto(0)}),
                    show(2, 'c2', {9: goto(0)})])),
    # issue 12: a page of each exir type, on data sources of DATASOURCES. 501's textProfile makes the master page
    # bind the rows themselves (ProfileListAdapter, which the drag-sort remove acts on); with no such profile
    # defined a row shows its second column.
    501: ('<pages><listview id="places" caption="مکان های دیدنی" datasource="$places" displayField="title" valueField="code" '
          'textProfile="placeRow">' + '<generic><commands defaultCommandId="1" removeCommandId="5">' +
          cmd(1, 'نمایش', 'bottom') + cmd(2, 'همه مکان ها', 'bottom') +
          '<command id="3" caption="" position="popup" activateOn="pageLongClick">' + cmd(4, 'حذف', 'popup') +
          '</command></commands></generic></listview>' +
          text_page('place', '$title', '$code', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="places" toDataSourceName="$places"/>'
                    '<goto stateId="1"/></doCommand></action>',
                    show(1, 'places', {
                        1: '<doCommand>' + page_cmd('listviewGetSelectedId', selectedId='$code') +
                           page_cmd('listviewGetSelectedTitle', selectedTitle='$title') + '<goto stateId="2"/></doCommand>',
                        2: '<doCommand><dataSourceSelect fromDataSourceName="places" toDataSourceName="$places"/>' +
                           page_cmd('listviewSetDatasource', datasource='$places') + page_cmd('listviewReset') + '</doCommand>',
                        4: REMOVE, 5: REMOVE}),
                    show(2, 'place', {9: goto(1)})],
                   '<var name="$places" type="datasource"/><var name="$code" type="int"/><var name="$title" type="string"/>'
                   '<var name="$index" type="int"/>')),
    502: ('<pages><treeview id="areas" caption="مناطق و محله ها" datasource="areas" displayField="title" valueField="code" '
          'parentField="parent" hasChildField="hasChild" subTitleField="title">' +
          cmds(cmd(1, 'نمایش', 'bottom'), BACK_CMD) + '</treeview>' +
          text_page('area', '$title', '$title', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'areas', {1: '<doCommand>' + page_cmd('treeviewGetSelectedTitle', selectedTitle='$title') +
                                         '<goto stateId="1"/></doCommand>', 9: BACK}),
                    show(1, 'area', {9: goto(0)})], '<var name="$title" type="string"/>')),
    503: ('<pages><search id="find" caption="جستجوی مکان" columnDataSource="$columns" columnTitleField="title" '
          'columnTextField="field" columnTableName="tableName" columnDataSourcePath="path" findSignalName="found" '
          'findIdVariable="$foundId" findColumnVariable="$foundColumn" findTableVariable="$foundTable" '
          'findSignalVariable="$foundText" previousFindSignalVariable="$before" afterFindSignalVariable="$after">' +
          '<generic><commands defaultCommandId="1">' + cmd(1, 'نمایش', 'bottom') + '</commands></generic></search>' +
          text_page('found', '$title', '$title', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="columns" toDataSourceName="$columns"/>'
                    '<goto stateId="1"/></doCommand></action>',
                    show(1, 'find', {1: '<doCommand>' + page_cmd('searchGetSelectedTitle', selectedTitle='$title') +
                                        '<goto stateId="2"/></doCommand>'}).replace('</showPage>',
                        '<onSignals><signal name="found"><doCommand><set variable="$before" value="$foundTable"/>'
                        '</doCommand></signal></onSignals></showPage>'),
                    show(2, 'found', {9: goto(1)})],
                   ''.join('<var name="$%s" type="string"/>' % v for v in
                           ('foundId', 'foundColumn', 'foundTable', 'foundText', 'before', 'after', 'title')) +
                   '<var name="$columns" type="datasource"/>')),
    504: ('<pages><form id="request" caption="درخواست خدمات">' + '<generic><commands defaultCommandId="1">' +
          cmd(1, 'ثبت', 'bottom') + cmd(2, 'بارکد', 'bottom') + cmd(9, 'بازگشت', 'bottom') + '</commands></generic><elements>'
          '<textbox name="name" caption="نام متقاضی" required="true" language="persian"/>'
          '<numberbox name="plaque" caption="پلاک" minimum="1" maximum="999"/>'
          '<datebox name="date" caption="تاریخ مراجعه" required="true" defaultValue="1405/09/22"/>'
          '<timebox name="time" caption="ساعت مراجعه" defaultValue="10:30"/>'
          '<combobox name="region" caption="منطقه" defaultValue="1"><item id="1" title="منطقه یک"/>'
          '<item id="2" title="منطقه دو"/></combobox>'
          '<lookupList name="kind" caption="نوع خدمت" datasource="$kinds" displayField="title" valueField="code"/>'
          '<autoComplete name="street" caption="خیابان"><item id="1" title="خیابان امام رضا"/>'
          '<item id="2" title="خیابان طبرسی"/></autoComplete>'
          '<listview name="office" caption="دفتر خدمات" datasource="$kinds" displayField="title" valueField="code" height="120"/>'
          '<imageView name="photo" caption="عکس محل" img="mba/i5.png" height="60" width="60"/>'
          '<samaLayoutView name="hours" fileName="sama_hours" count="2" dataSource="$layoutItems"/>'
          '<textbox name="code" caption="کد رهگیری" language="english"/></elements></form>' +
          text_page('done', 'درخواست ثبت شد', '$name', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="kinds" toDataSourceName="$kinds"/>'
                    '<dataSourceSelect fromDataSourceName="layoutItems" toDataSourceName="$layoutItems"/>'
                    '<goto stateId="1"/></doCommand></action>',
                    show(1, 'request', {1: '<doCommand>' + page_cmd('formGetElementValue', name='$name') +
                                           '<goto stateId="2"/></doCommand>',
                                        2: '<doCommand>' + page_cmd('startBarCodeScanner') + '</doCommand>', 9: BACK}
                         ).replace('</showPage>', '<onSignals><signal name="QRCodeScanResult"><doCommand>' +
                                   page_cmd('getBarCodeScannerResult', code='$code') +
                                   page_cmd('formSetElementValue', code='$code') +
                                   '</doCommand></signal></onSignals></showPage>'),
                    show(2, 'done', {9: goto(1)})],
                   '<var name="$kinds" type="datasource"/><var name="$name" type="string"/><var name="$code" type="string"/>'
                   '<var name="$layoutItems" type="datasource"/>')),
    505: ('<pages><multiLanguageList id="ziarat" caption="زیارت نامه" datasource="$verses" displayFieldMain="main" '
          'displayFieldTranslate="trans" directionMainField="rtl" directionTranslateField="rtl" rowValueField="code" '
          'highlightDataSource="$marks" highlightParentField="verse" highlightStartField="start" highlightEndField="end" '
          'highlightColorField="color" isHighlightField="isHighlight" highlightStartFieldTranslate="start" '
          'highlightEndFieldTranslate="end" highlightColorFieldTranslate="color" selectable="$selectable">' +
          cmds(cmd(1, 'نشان', 'bottom'), BACK_CMD) + '</multiLanguageList></pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="verses" toDataSourceName="$verses"/>'
                    '<dataSourceSelect fromDataSourceName="marks" toDataSourceName="$marks"/><set variable="$selectable" value="true"/>'
                    '<set variable="$color" value="#ffe080"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'ziarat', {1: '<doCommand>' + page_cmd('listviewGetSelectedId', selectedId='$id') +
                                          page_cmd('listviewGetMainTextSelected', selectedTextVariable='$text',
                                                   selectedTextStart='$from', selectedTextEnd='$to') +
                                          page_cmd('listViewHighlightText', selectedId='$id', backgroundColor='$color',
                                                   **{'from': '$from', 'to': '$to'}) +
                                          '<dataSourceInsert dataSourceName="marks"><row><field name="verse" value="$id"/>'
                                          '<field name="start" value="$from"/><field name="end" value="$to"/>'
                                          '<field name="color" value="$color"/><field name="isHighlight" value="1"/>'
                                          '</row></dataSourceInsert></doCommand>', 9: BACK})],
                   '<var name="$verses" type="datasource"/><var name="$marks" type="datasource"/><var name="$id" type="int"/>'
                   ''.join('<var name="$%s" type="string"/>' % v for v in ('from', 'to', 'color', 'text', 'selectable')))),
    # 506: a menu with icons; on its second page a rolling menu whose items are the rows of a data source
    506: ('<pages><menu id="guide" caption="راهنمای شهر"><options><option id="1" caption="زیارت" icon="mba/i6.png"/>'
          '<option id="2" caption="گردش" icon="mba/i2.png"/></options></menu>' +
          text_page('g1', 'زیارت', 'حرم مطهر شبانه روز باز است.', cmds(BACK_CMD)) +
          text_page('g2', 'گردش', 'باغ نادری و کوه سنگی در مرکز شهرند.', cmds(BACK_CMD,
            '<command id="20" caption="" position="rollTop" dataSource="$quick" dataSourceTextField="title" '
            'dataSourceValueField="code" dataSourceIconField="icon"/>')) +
          text_page('pick', 'مکان انتخابی', '$pick', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="quick" toDataSourceName="$quick"/>'
                    '<goto stateId="1"/></doCommand></action>',
                    show(1, 'guide', {1: goto(2), 2: goto(3)}), show(2, 'g1', {9: goto(1)}),
                    show(3, 'g2', {9: goto(1), 20: '<doCommand>' + page_cmd('getMenuCommandSelectedValue',
                         menuCommandSelectedValue='$pick') + '<goto stateId="4"/></doCommand>'}),
                    show(4, 'pick', {9: goto(3)})],
                   '<var name="$quick" type="datasource"/><var name="$pick" type="int"/>')),
}

# Data sources of a service: {sid: [(name, [(column, 'System.String' or 'System.Int32')], [row tuples])]}.
DATASOURCES = {}

DATASOURCES.update({  # issue 12
    501: [('places', [('code', 'System.Int32'), ('title', 'System.String')],
           [(1, 'حرم مطهر'), (2, 'باغ نادری'), (3, 'کوه سنگی')])],
    502: [('areas', [('code', 'System.Int32'), ('parent', 'System.Int32'), ('title', 'System.String'),
                     ('hasChild', 'System.String')],
           [(1, 0, 'منطقه یک', 'true'), (2, 0, 'منطقه دو', 'true'), (11, 1, 'محله سعدآباد', 'false'),
            (12, 1, 'محله کوهسنگی', 'false'), (21, 2, 'محله طلاب', 'false')])],
    503: [('columns', [('title', 'System.String'), ('field', 'System.String'), ('tableName', 'System.String'),
                       ('path', 'System.String')], [('نام مکان', 'title', 'places', ''), ('نشانی', 'address', 'places', '')]),
          ('places', [('title', 'System.String'), ('address', 'System.String')],
           [('حرم مطهر', 'میدان شهدا'), ('باغ نادری', 'خیابان طبرسی'), ('کوه سنگی', 'بلوار کوهسنگی')])],
    504: [('kinds', [('code', 'System.Int32'), ('title', 'System.String')],
           [(1, 'پروانه ساختمان'), (2, 'پسماند'), (3, 'فضای سبز')]),
          # the office hours (samaLayoutView): a view id of sama_hours and the table of its values, one per copy
          ('layoutItems', [('elementId', 'System.String'), ('datasourceName', 'System.String')],
           [('samaDays', 'hourDays'), ('samaHours', 'hourTimes')])] + [
          (n, [('value', 'System.String'), ('signal', 'System.String'), ('visibility', 'System.Int32'),
               ('section', 'System.String')], [(v, '', -1, '') for v in vs])
          for n, vs in (('hourDays', ('شنبه تا چهارشنبه', 'پنجشنبه')), ('hourTimes', ('۸ تا ۱۴', '۸ تا ۱۲')))],
    506: [('quick', [('code', 'System.Int32'), ('title', 'System.String'), ('icon', 'System.String')],
           [(1, 'حرم مطهر', 'mba/i6.png'), (2, 'باغ نادری', 'mba/i2.png')])],
    505: [('verses', [('code', 'System.Int32'), ('main', 'System.String'), ('trans', 'System.String')],
           [(1, 'السلام علیک یا علی بن موسی الرضا', 'سلام بر تو ای علی بن موسی الرضا'),
            (2, 'السلام علیک یا امام الرئوف', 'سلام بر تو ای امام مهربان'),
            (3, 'السلام علیک یا غریب الغرباء', 'سلام بر تو ای غریب غریبان')]),
          ('marks', [('verse', 'System.Int32'), ('start', 'System.Int32'), ('end', 'System.Int32'), ('color', 'System.String'),
                     ('isHighlight', 'System.Int32')], [])],
})

def data_path(sid):
    return '/s/s%d/d%d.x' % (sid, sid)

def services():
    o = i(len(SERVICES))
    for sid, group, title in SERVICES:
        o += i(sid) + i(group) + i(1) + s(title) + i(0) + s('') + s(data_path(sid))
        o += s(MODULES[sid][0]) + s(MODULES[sid][1]) + s('1') + b(False)
    return o

def pray_times(lat=36.2605, lng=59.6168, zone=3.5):
    """Mashhad, method of the University of Tehran (Fajr 17.7, Maghrib 4.5, Jafari midnight), one
    record per day of the Persian year from 1 Farvardin 1405: Fajr, sunrise, Dhuhr, sunset,
    Maghrib, midnight as (hour, minute) bytes; then the place name (a length byte, big-endian units)."""
    d2r, out = math.pi / 180, b''
    def sun(jd):
        d = jd - 2451545.0
        g = (357.529 + 0.98560028 * d) % 360; q = (280.459 + 0.98564736 * d) % 360
        L = (q + 1.915 * math.sin(g * d2r) + 0.020 * math.sin(2 * g * d2r)) % 360
        e = 23.439 - 0.00000036 * d
        ra = math.atan2(math.cos(e * d2r) * math.sin(L * d2r), math.cos(L * d2r)) / d2r / 15 % 24
        return math.asin(math.sin(e * d2r) * math.sin(L * d2r)) / d2r, q / 15 - ra
    start = datetime.date(2026, 3, 21)
    for n in range(365):
        day = start + datetime.timedelta(n)
        jd = day.toordinal() + 1721424.5 - lng / 360
        decl, eqt = sun(jd + 0.5)
        noon = (12 - eqt) % 24
        def at(angle, ccw):
            t = math.acos((-math.sin(angle * d2r) - math.sin(decl * d2r) * math.sin(lat * d2r)) /
                          (math.cos(decl * d2r) * math.cos(lat * d2r))) / d2r / 15
            return noon + (-t if ccw else t)
        ts = [at(17.7, 1), at(0.833, 1), noon, at(0.833, 0), at(4.5, 0)]
        ts.append(ts[3] + ((at(17.7, 1) + 24) - ts[3]) / 2)
        for t in ts:
            m = round((t + zone - lng / 15) * 60)
            out += bytes([m // 60, m % 60])                            # midnight may be 24:xx
    name = 'مشهد'
    return out + bytes([len(name)]) + b''.join(struct.pack('>H', ord(ch)) for ch in name)

if sys.argv[1:2] == ['--menu']:
    with zipfile.ZipFile(sys.argv[3], 'w') as z:
        z.writestr('assets/s/s1.bin', options(int(sys.argv[2])))
    sys.exit()

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
# Each module's data sources (ExirDataSourceManager.initDataSourcesAsStream: a count, then per table
# its name, virtual flag, row-block length (8 bytes; 0, the rows are in SQLite) and its columns as
# type and name) and the SQLite file ExirAndroidSqliteManager copies out beside them, holding the
# rows in tables as ExirAndroidSqliteManager.createTable makes them (an id column first).
def tables(sid):
    return i(len(DATASOURCES.get(sid, []))) + b''.join(s(n) + b(False) + struct.pack('<q', 0) + i(len(cols)) +
        b''.join(s(t) + s(c) for c, t in cols) for n, cols, _ in DATASOURCES.get(sid, []))
def sqlite_file(sid):
    f = os.path.join(root, data_path(sid)[1:] + '.s')
    if os.path.exists(f):
        os.remove(f)
    if sid not in DATASOURCES:
        return open(f, 'wb').close()
    db = sqlite3.connect(f)
    for n, cols, rows in DATASOURCES[sid]:
        db.execute('CREATE TABLE "%s" ("id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,%s)' % (n, ','.join(
            '"%s" %s' % (c, 'TEXT' if t == 'System.String' else 'INTEGER') for c, t in cols)))
        db.executemany('INSERT INTO "%s" (%s) VALUES (%s)' % (n, ','.join(c for c, _ in cols), ','.join('?' * len(cols))), rows)
    db.commit()
    db.close()

datas = [(data_path(sid)[1:], tables(sid)) for sid, _, _ in SERVICES]
for path, data in [('s/s1.bin', options()), ('s/d.bin', services()), ('cal/ptt0.bin', pray_times())] + datas:
    os.makedirs(os.path.dirname(os.path.join(root, path)), exist_ok=True)
    open(os.path.join(root, path), 'wb').write(data)
    print(path, len(data), 'bytes')
for sid, _, _ in SERVICES:
    sqlite_file(sid)

g = os.path.join(root, 'global.x')
if os.path.exists(g):
    os.remove(g)
db = sqlite3.connect(g)
db.execute('CREATE TABLE setting (id INTEGER PRIMARY KEY, key TEXT, value TEXT)')
db.commit()
db.close()
print('global.x', os.path.getsize(g), 'bytes')
