#!/usr/bin/env python3
"""Writes the shipped data files in src/main/assets, in the byte format the app's readers take:
  s/s1.bin     options   (DBAdapterPortal.loadOptionsFromFile, GroupItem.load, Theme.load, Menu.load)
  s/d.bin      services  (DBAdapterPortal.loadFromFile) with their module XML inline
  s/s<id>/d<id>.x, .x.s  each service's data sources (DATASOURCES) and its SQLite file with their rows
  profile.x    the design profiles (ExirProfileManager), in the encoded text format (encoded())
  cal/ptt0.bin prayer times of the shipped city for programType 0 (PrayTimes.initTimes), ptt1.bin
               those of Tehran for programType 1
  global.x     the empty global SQLite store with its setting table, which
               ExirAndroidSqliteManager copies out on first use (androidGet/SaveSetting)
IO format: ints are 4 bytes little-endian, booleans 1 byte, colors 3 bytes R G B, strings an int
length then UTF-16 units low byte first, each stored one higher (readString subtracts 1).
Usage: python3 tools/make_data.py   (from the project root)
       python3 tools/make_data.py --menu N OUT.apk   only the settings, with desk menu type N, as
       assets/s/s1.bin in a zip that tests add to the app's asset paths (it wins over the shipped one)
       python3 tools/make_data.py --program P OUT.apk   the same, with programType P"""
import base64, math, os, sqlite3, struct, datetime, sys, zipfile

from io_format import i, b, c, s

BASE = 'http://127.0.0.1:8765/'
BUILD_DATE = '1405/09/22'
GROUPS = [(1, 'خدمات شهری'), (2, 'گردشگری'), (3, 'اخبار'), (4, 'فرهنگی'), (5, 'شهر من'), (6, 'مذهبی'),
          (7, 'ابزارها')]
SERVICES = [(101, 1, 'عوارض نوسازی'), (102, 1, 'مناطق شهرداری'), (201, 2, 'جاذبه های دیدنی'),
            (301, 3, 'اخبار شهر'), (401, 4, 'مراکز فرهنگی'),
            (780, 7, 'به روز رسانی خدمات'), (781, 7, 'ساعات کار ادارات')]
FONT = 'BYekan.ttf'
WIDGET = 770                                 # the home-screen widget's module

def options(menu_type=3, program=0):
    o = s(BASE + 'portal/') + i(CALENDAR_ID) + b(False) + b(False)  # defURL, cal, showChat, doDebug
    o += i(program) + i(0)                                         # programType, defaultModule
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
    o += i(WIDGET) + s('widget.txt') + s('widget.png') + i(0) + i(0)  # widget, pagesMenuPos, notification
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
def show(state, page, on, signals=''):          # on: {command id: doCommand}; signals: an <onSignals>
    return '<showPage stateId="%d" pageId="%s">%s<onCommands>%s</onCommands></showPage>' % (
        state, page, signals, ''.join('<command id="%d">%s</command>' % (k, v) for k, v in sorted(on.items())))
def workflow(states, var='', functions=''):
    return '<workflow><globalVars>%s</globalVars><workflowActions>%s</workflowActions>%s</workflow>' % (
        var, ''.join(states), functions)
BACK_CMD = cmd(9, 'بازگشت', 'bottom')
def sc(name, *params):                           # a system command; params: (name, value) pairs
    return '<systemCommand commandName="%s"><outputParams>%s</outputParams></systemCommand>' % (
        name, ''.join('<param name="%s" value="%s"/>' % p for p in params))
def web_call(state, command, path, attrs, inner, then=5):
    # an engine web command against the portal server; the answer's signal shows state `then`
    result = '' if 'resultVariable' in attrs else ' resultVariable="$answer"'
    return ('<action stateId="%d"><doCommand><%s url="%sportal/%s" %s%s resultSignalName="answered">%s</%s></doCommand>'
            '<onSignals><signal name="answered">%s</signal></onSignals></action>') % (
        state, command, BASE, path, attrs, result, inner, command, goto(then))
def portal_call(state, path, method):
    # the portal's webServiceCall system command (Nasim0/Nasim1WebRequestManager), its settings as
    # outputParams; the answer's signal goes on to state + 1
    out = {'url': BASE + 'portal/' + path, 'methodName': method, 'SOAPAction': 'http://tempuri.org/' + method,
           'resultSignalName': 'answered', 'resultVariable': '$answer', 'captchaUrl': BASE + 'portal/captcha',
           'captchaSoap': 'http://tempuri.org/GetCaptcha', 'getCaptchaMethod': 'GetCaptcha',
           'checkCaptchaMethod': 'CheckCaptcha'}
    return ('<action stateId="%d"><doCommand><systemCommand commandName="webServiceCall">'
            '<outputParams>%s</outputParams></systemCommand></doCommand><onSignals><signal name="answered">%s</signal>'
            '</onSignals></action>') % (state, ''.join('<param name="%s" value="%s"/>' % kv for kv in out.items()),
                                       goto(state + 1))
ZONES_XML = '&lt;city&gt;&lt;zone code=&quot;11&quot;&gt;مرکز&lt;/zone&gt;&lt;zone code=&quot;12&quot;&gt;شمال&lt;/zone&gt;&lt;/city&gt;'
def lines(pid, caption, values, commands='', attrs=''):   # a text page of textParts (literals and $variables)
    return '<textPage id="%s" caption="%s"%s>%s<content>%s</content></textPage>' % (
        pid, caption, attrs, commands, ''.join('<textPart value="%s"/>' % v for v in values))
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
    # the update commands; 781 is version 1 here, the stand-in server has its version 2
    780: ('<pages>' + menu_page('updates', 'به روز رسانی خدمات', [(1, 'خدمات جدید'), (2, 'خدمات به روز شده'),
                                                                (3, 'خدمات نصب شده'), (4, 'یادآوری'), (5, 'حذف یادآوری')]) + '</pages>',
          workflow([show(0, 'updates', {k: '<doCommand><systemCommand commandName="%s">%s</systemCommand></doCommand>' % c for k, c in
                                        ((1, ('ShowNewServices', '')), (2, ('ShowUpdatedServices', '')),
                                         (3, ('ShowAvailableListServices', '')), (5, ('removeNotification', '')),
                                         (4, ('showNotification', '<outputParams><param name="title" value="به روز رسانی"/>'
                                              '<param name="message" value="خدمات جدید را ببینید."/></outputParams>')))})])),
    781: ('<pages>' + text_page('hours', 'ساعات کار ادارات', 'دفاتر شهرداری شنبه تا چهارشنبه از ساعت ۷ تا ۱۳ باز است.',
                                cmds(BACK_CMD)) + '</pages>', workflow([show(0, 'hours', {9: BACK})])),
}

SERVICES += [(601, 6, 'اوقات شرعی و قبله نما'), (602, 6, 'تقویم'), (603, 6, 'کتابخانه مذهبی')]
# the religious services of group 6, each reaching the portal's system commands
def do(*c):
    return '<doCommand>' + ''.join(c) + '</doCommand>'
def var(*names, kind='string'):
    return ''.join('<var name="%s" type="%s"/>' % (n, kind) for n in names)
MODULES.update({
    601: ('<pages>' + menu_page('tools', 'اوقات شرعی و قبله نما', [(1, 'اوقات شرعی امروز'), (2, 'اذان بعدی'),
            (3, 'تاریخ امروز'), (4, 'قبله نما'), (5, 'ذکرشمار')]) +
          text_page('next', 'اذان بعدی', '$next', cmds(BACK_CMD)) +
          '<textPage id="date" caption="تاریخ امروز">' + cmds(BACK_CMD) + '<content>' + ''.join(
              '<textPart value="%s"/>' % v for v in ('امروز به قمری: ', '$hijri', '\\n', 'یک سال پیش: ', '$prev', ' (',
                                                     '$plain', ')\\n', 'نوروز امسال: ', '$nowruz', '\\n',
                                                     'سیزده بدر: ', '$sizdah', '\\n', 'نوروز سال ', '$year', ': ', '$gtoj')) +
          '</content></textPage>' + text_page('zekr', 'ذکر ذخیره شده', '$count', cmds(BACK_CMD)) + '</pages>',
          workflow(['<showPage stateId="0" pageId="tools"><onCommands>' + ''.join(
                    '<command id="%d">%s</command>' % c for c in (
                        (1, do(sc('showPrayTimesPage'))),
                        (2, do(sc('getNextPrayTime', ('latitude', '36.2605'), ('longitude', '59.6168'), ('toVariable', '$next')),
                               '<goto stateId="1"/>')),
                        (3, do(sc('getTodayHijri', ('to', '$hijri')), sc('getPrevYear', ('prevDate', '$prev')),
                               sc('removeDateSlashes', ('dateString', '$plain'), ('slashedDate', '$prev')),
                               sc('getDate', ('date', '$nowruz'), ('dateString', '14050101120000')),
                               sc('addDateSlashes', ('dateString', '$nowruz'), ('slashedDate', '$nowruz')),
                               sc('greg2jalali', ('gregDate', '2026 Apr 2'), ('jalaliDate', '$sizdah')),
                               sc('gtoj', ('gDate', '2027-03-21'), ('to', '$gtoj')),
                               sc('gtojYear', ('gDate', '2027-03-21'), ('to', '$year')), '<goto stateId="2"/>')),
                        (4, do(sc('showQiblaFinder', ('description', 'جهت قبله از مشهد'), ('doSignal', 'tehran'),
                                  ('lat', '36.2605'), ('lng', '59.6168'), ('selectTitle', 'تهران'), ('title', 'قبله نما')))),
                        (5, do(sc('showZekrCounter', ('count', '$count'), ('description', 'صلوات'), ('doSignal', 'saved'),
                                  ('title', 'ذکرشمار')))))) +
                    '</onCommands><onSignals><signal name="saved">' + do('<goto stateId="3"/>') + '</signal>' +
                    '<signal name="tehran">' + do(sc('showQiblaFinder', ('description', 'جهت قبله از تهران'), ('doSignal', 'null'),
                                                     ('lat', '35.6892'), ('lng', '51.3890'), ('title', 'قبله نما'))) +
                    '</signal></onSignals></showPage>',
                    show(1, 'next', {9: goto(0)}), show(2, 'date', {9: goto(0)}), show(3, 'zekr', {9: goto(0)})],
                   var('$next', '$hijri', '$prev', '$plain', '$nowruz', '$sizdah', '$year', '$gtoj') +
                   '<var name="$count" type="string"/>')),
    # 602: the calendar (showCalendar) over its events and Hijri month lengths; the desk also runs
    # it silently at start (the settings' calendar service) to load the Hijri data
    602: ('<pages></pages>', workflow([
          '<action stateId="0">' + do('<dataSourceSelect fromDataSourceName="events" toDataSourceName="$events"/>',
                                     '<dataSourceSelect fromDataSourceName="hijri" toDataSourceName="$hijri"/>',
                                     sc('showCalendar', ('data', '$events'), ('fromYear', '1403'), ('hijriData', '$hijri'), ('thisPersianYear', '1405'), ('toYear', '1406'), ('type', 'jalali'))) + '</action>'],
          var('$events', '$hijri', kind='datasource'))),
    # 603: the three books (showNahjBook, showSahifeBook, showHafezBook)
    603: ('<pages>' + menu_page('books', 'کتابخانه مذهبی', [(1, 'نهج البلاغه'), (2, 'صحیفه سجادیه'),
                                                              (3, 'دیوان حافظ')]) + '</pages>',
          workflow([show(0, 'books', {1: do(sc('showNahjBook')), 2: do(sc('showSahifeBook')),
                                      3: do(sc('showHafezBook'))})])),
})
CALENDAR_ID = 602

SERVICES += [(501, 5, 'مکان های دیدنی'), (502, 5, 'مناطق و محله ها'), (503, 5, 'جستجوی مکان'), (504, 5, 'درخواست خدمات'),
             (505, 5, 'زیارت نامه'), (506, 5, 'راهنمای شهر')]
MODULES.update({
    # a page of each exir type, on data sources of DATASOURCES. 501's textProfile makes the master page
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
                        '<onSignals><signal name="found"><doCommand><if><condition><simpleCondition param="$foundColumn" '
                        'type="equal" value="title"/></condition><doCommand><set variable="$before" value="نام مکان"/>'
                        '</doCommand><else><doCommand><set variable="$before" value="نشانی"/></doCommand></else></if>'
                        '<set variable="$after" value=""/></doCommand></signal></onSignals></showPage>'),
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
})

SERVICES += [(701, 7, 'نوبت دهی شهرداری'), (702, 7, 'محاسبه عوارض'), (703, 7, 'پارک های شهر'),
             (704, 7, 'ابزار متن و تاریخ'), (705, 7, 'تماس با شهرداری')]
MODULES.update({
    # the engine's own jobs. A page of lines shows its results ($variables and text).
    701: ('<pages>' + lines('home', 'نوبت دهی', ['$msg', r'\n', '$note'], cmds(
            cmd(1, 'انتخاب منطقه', 'bottom'), cmd(2, 'محاسبه عوارض', 'bottom'), cmd(9, 'بازگشت', 'bottom'))) +
          '<form id="pick" caption="انتخاب منطقه">' + cmds(cmd(9, 'بازگشت', 'bottom')) +
          '<elements><combobox name="zone" caption="منطقه" selectedChangeSignal="picked">'
          '<item id="1" title="منطقه یک"/><item id="2" title="منطقه دو"/></combobox></elements></form></pages>',
          workflow(['<action stateId="0"><vars><var name="$greet" type="string"/></vars><doCommand>'
                    '<set variable="$greet" value="به نوبت دهی شهرداری خوش آمدید"/><set variable="$visits" value="0"/>'
                    '<set variable="$zone" value="منطقه انتخاب نشده"/>'
                    '<goto stateId="1"><outputParams><param name="$msg" value="$greet"/></outputParams></goto>'
                    '</doCommand></action>',
                    '<showPage stateId="1" pageId="home"><vars><var name="$msg" type="string"/></vars>'
                    '<pageOutputParams><param name="$msg" value="$msg"/></pageOutputParams><doCommand>'
                    '<set variable="$home" value="$this"/><set variable="$visits" expression="$visits+1"/>'
                    '<setStringValue variable="$note"><part value="بازدید شماره "/><part value="$visits"/>'
                    '<part value="، "/><part value="$zone"/></setStringValue></doCommand><onCommands>'
                    '<command id="1">' + goto(2) + '</command>'
                    '<command id="2"><doCommand><gotoModule moduleId="702" stateId="0"/></doCommand></command>'
                    '<command id="9">' + BACK + '</command></onCommands></showPage>',
                    '<showPage stateId="2" pageId="pick"><onSignals><signal name="picked"><doCommand>'
                    '<set variable="$zone" value="منطقه انتخاب شد"/><restore state="$home"/></doCommand></signal>'
                    '</onSignals><onCommands><command id="9"><doCommand><restore state="$home"/></doCommand>'
                    '</command></onCommands></showPage>'],
                   '<var name="$home" type="action"/><var name="$visits" type="int"/><var name="$note" type="string"/>'
                   '<var name="$zone" type="string"/>')),
    702: ('<pages>' + lines('fee', 'عوارض نوسازی', ['مبلغ: ', '$fee', r'\n', 'جمع سه ماه: ', '$sum', r'\n',
            'مناطق: ', '$list', r'\n', 'سطح: ', '$level', r'\n', 'شرط ها: ', '$checks', r'\n', 'پاداش: ', '$bonus2',
            r'\n', 'منطقه: ', '$zname', ' ', '$zcode', ' ', '$zcount', ' ', '$ztag', ' ', '$zfirst'], cmds(
            cmd(5, 'پیام', 'bottom'), cmd(9, 'بازگشت', 'bottom'))) + '</pages>',
          workflow(['<action stateId="0"><doCommand>'
                    '<set variable="$area" value="120"/><set variable="$rate" value="25"/><set variable="$sum" value="0"/>'
                    '<set variable="$n" value="0"/><set variable="$list" value=""/><set variable="$checks" value=""/>'
                    '<set variable="$fee" expression="$area*$rate+bonus(2,5)"/>'
                    '<call function="bonus"><outputParams><param name="$a" value="1"/><param name="$b" value="2"/>'
                    '</outputParams></call><set variable="$bonus2" value="$bonus"/>'
                    '<for variable="$i" from="1" to="4"><doCommand><set variable="$sum" expression="$sum+$i"/></doCommand></for>'
                    '<while><condition><simpleCondition param="$n" type="less" value="3"/></condition>'
                    '<doCommand><set variable="$n" expression="$n+1"/></doCommand></while>'
                    '<foreach variable="$z"><params><param value="شمال"/><param value="جنوب"/></params><doCommand>'
                    '<setStringValue variable="$list"><part value="$list"/><part value="$z"/><part value=" "/>'
                    '</setStringValue></doCommand></foreach>'
                    '<if><condition><complexCondition><conditionAnd>'
                    '<simpleCondition param="$area" type="large" value="100"/><conditionOr>'
                    '<simpleCondition param="$rate" type="equal" value="30"/>'
                    '<simpleCondition param="$rate" type="equal_less" value="25"/></conditionOr>'
                    '</conditionAnd></complexCondition></condition>'
                    '<doCommand><set variable="$level" value="بالا"/></doCommand>'
                    '<else><doCommand><set variable="$level" value="عادی"/></doCommand></else></if>' +
                    ''.join('<if><condition><simpleCondition param="%s" type="%s" value="%s"%s/></condition>'
                            '<doCommand><setStringValue variable="$checks"><part value="$checks"/><part value="%s"/>'
                            '</setStringValue></doCommand></if>' % c for c in [
                                ('$n', 'equal', '3', '', 'a'), ('$n', 'not_equal', '4', '', 'b'),
                                ('$n', 'less', '4', '', 'c'), ('$area', 'large', '99', '', 'd'),
                                ('$n', 'equal_less', '3', '', 'e'), ('$area', 'equal_large', '120', '', 'f'),
                                ('$n', 'less', '2', '', 'X'), ('$n', 'less', '5', ' num="true"', 'g'),
                                ('$n', 'large', '1', ' num="true"', 'h'), ('$n', 'equal', '3', ' num="true"', 'i')]) +
                    '<fly to="moon"/>'
                    '<if><condition><simpleCondition param="1" type="equal" value="1"/></condition><doCommand>'
                    '<set variable="$nowhere" value="1"/><set variable="$level" value="گم شده"/></doCommand></if>'
                    '<xmlConvertFromXMLString fromString="%s" toVariable="$doc"/>' % ZONES_XML +
                    
                    '<xmlGetChildCount fromXML="$doc" toVariable="$zcount"><path><node name="city"/></path></xmlGetChildCount>'
                    '<xmlGetNode fromXML="$doc" toVariable="$zone"><path><node name="city"/><child index="1"/></path></xmlGetNode>'
                    '<xmlGetNodeValue fromXML="$zone" toVariable="$zname"><path><node name="zone"/></path></xmlGetNodeValue>'
                    '<xmlGetNodeAttributeValue fromXML="$zone" attributeName="code" toVariable="$zcode"><path>'
                    '<node name="zone"/></path></xmlGetNodeAttributeValue>'
                    '<xmlSetPath toVariable="$p"><node name="city"/><child index="0"/></xmlSetPath>'
                    '<xmlGetNodeAttributeValue fromXML="$doc" attributeName="code" toVariable="$zfirst"><path>'
                    '<node name="city"/><path pathVariable="$p"/></path></xmlGetNodeAttributeValue>'
                    '<xmlGetNodeName fromXML="$doc" nodeVariable="$doc" toVariable="$ztag"/>'
                    '<debugVariableValue variable="$fee"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'fee', {5: '<doCommand><pageCommand page="$this" commandName="showMessage"><outputParams>'
                                       '<param name="msg" value="$level"/></outputParams></pageCommand></doCommand>',
                                    9: BACK})],
                   ''.join('<var name="$%s" type="%s"/>' % v for v in [
                       ('area', 'int'), ('rate', 'int'), ('fee', 'int'), ('sum', 'int'), ('i', 'int'), ('n', 'int'),
                       ('z', 'string'), ('list', 'string'), ('level', 'string'), ('checks', 'string'), ('bonus2', 'string'),
                       ('doc', 'xmlvalue'), ('zone', 'xmlvalue'), ('p', 'xmlpath'), ('zcount', 'int'), ('zname', 'string'),
                       ('zcode', 'string'), ('ztag', 'string'), ('zfirst', 'string')]),
                   '<functions><function name="bonus" outputType="int"><inputParams><param name="$a"/>'
                   '<param name="$b"/></inputParams><doCommand><set variable="$bonus" expression="$a*10+$b"/>'
                   '</doCommand></function></functions>')),
    703: ('<pages>' + lines('parks', 'پارک های شهر', ['تعداد پارک ها: ', '$before', r'\n', 'پارک تازه: ', '$newName', ' ',
            '$newArea', ' هکتار', r'\n', 'پس از حذف پارک های مرکز: ', '$after', r'\n', 'پارک های غرب: ', '$none'],
            cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$all"/>'
                    '<dataSourceCount dataSource="$all" toVariable="$before"/>'
                    '<dataSourceInsert dataSourceName="parks"><row><field name="name" value="پارک جنگلی"/>'
                    '<field name="area" value="50"/><field name="district" value="جنوب"/></row></dataSourceInsert>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$new"><field name="district" value="جنوب"/>'
                    '</dataSourceSelect><dataSourceUpdate selectedRowsDataSourceName="$new"><field name="area" value="55"/>'
                    '</dataSourceUpdate>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$new"><field name="district" value="جنوب"/>'
                    '</dataSourceSelect><dataSourceSelectRow dataSource="$new" rowIndex="0" toVariable="$row"/>'
                    '<dataSourceRowGetFieldValue rowVariable="$row"><field name="name" toVariable="$newName"/>'
                    '<field name="area" toVariable="$newArea"/></dataSourceRowGetFieldValue>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$d1"><field name="district" value="مرکز"/>'
                    '</dataSourceSelect><dataSourceDelete selectedRowsDataSourceName="$d1"/>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$all"/>'
                    '<dataSourceCount dataSource="$all" toVariable="$after"/>'
                    '<dataSourceSelect fromDataSourceName="parks" toDataSourceName="$d10"><field name="district" value="غرب"/>'
                    '</dataSourceSelect><dataSourceCount dataSource="$d10" toVariable="$none"/>'
                    '<systemCommand commandName="saveDataSource"><outputParams><param name="dataSource" value="$d10"/>'
                    '</outputParams></systemCommand>'
                    '<systemCommand commandName="deallocateTable"><outputParams><param name="t" value="parks"/>'
                    '<param name="d" value="$d1"/></outputParams></systemCommand><goto stateId="1"/></doCommand></action>',
                    show(1, 'parks', {9: BACK})],
                   ''.join('<var name="$%s" type="%s"/>' % v for v in [
                       ('all', 'datasource'), ('new', 'datasource'), ('d1', 'datasource'), ('d10', 'datasource'),
                       ('row', 'datasourceRow'), ('before', 'int'), ('after', 'int'), ('none', 'int'),
                       ('newName', 'string'), ('newArea', 'string')]))),
    704: ('<pages>' + lines('tools', 'ابزار متن و تاریخ', ['$len', r'\n', '$plain', r'\n', '$replaced', r'\n', '$part',
            r'\n', '$word', r'\n', '$md5', r'\n', '$gdate', r'\n', '$fajr', ' ', '$maghrib', r'\n', '$saved', r'\n',
            '$app', ' ', '$kernel', r'\n', '$today', r'\n', '$rows', r'\n', '$found', ' ', '$picked'], cmds(
            BACK_CMD, '<command id="40" caption="" position="rollTop" dataSource="$areas" dataSourceTextField="title" '
            'dataSourceValueField="code"/>')) + '</pages>',
          workflow(['<action stateId="0"><doCommand><set variable="$text" value="خیابان امام رضا، پلاک ۱۲"/>'
                    '<dataSourceSelect fromDataSourceName="holidays" toDataSourceName="$ds"/>' +
                    ''.join('<systemCommand commandName="%s"><outputParams>%s</outputParams></systemCommand>' % (
                        name, ''.join('<param name="%s" value="%s"/>' % p for p in params)) for name, params in [
                        ('getLength', [('variable', '$text'), ('to', '$len')]),
                        ('striphtml', [('from', '&lt;b&gt;بلیت&lt;/b&gt; مترو'), ('to', '$plain')]),
                        ('stringReplace', [('from', '$text'), ('oldOne', 'امام رضا'), ('newOne', 'طبرسی'), ('to', '$replaced')]),
                        ('subString', [('fromVariable', '$text'), ('start', '0'), ('end', '6'), ('toVariable', '$part')]),
                        ('splitString', [('string', '$text'), ('delimiter', '، '), ('index', '1'), ('result', '$word')]),
                        ('toMD5', [('from', 'mashhad'), ('to', '$md5')]),
                        ('jalali2GregorianDate', [('fromJalali', '1405/01/01'), ('toGregorian', '$gdate')]),
                        ('getPrayTime', [('year', '2026'), ('month', '3'), ('day', '21'), ('latitude', '36.2605'),
                                         ('longitude', '59.6168'), ('Fajr', '$fajr'), ('Sunrise', '$x'), ('Dhuhr', '$x'),
                                         ('Asr', '$x'), ('Sunset', '$x'), ('Maghrib', '$maghrib'), ('Isha', '$x')]),
                        ('saveSettings', [('key', 'city'), ('value', 'مشهد')]),
                        ('getSettings', [('key', 'city'), ('value', '$saved')]),
                        ('getApplication', [('to', '$app')]), ('getKernelVersion', [('to', '$kernel')]),
                        ('getToday', [('to', '$today')]),
                        ('datasourceToString', [('datasource', '$ds'), ('string', '$packed')]),
                        ('stringToDatasource', [('string', '$packed'), ('3', '$copy')])]) +
                    '<dataSourceCount dataSource="$copy" toVariable="$rows"/>'
                    '<set variable="$q" value="بازار"/><set variable="$tree" value="areas"/><set variable="$picked" value="-"/>'
                    '<dataSourceSelect fromDataSourceName="areas" toDataSourceName="$areas"/>' +
                    sc('searchInDatasourceOfTree', ('phrase', '$q'), ('datasource', '$tree'), ('titleField', 'title'), ('valueField', 'code'), ('parentField', 'parent'), ('hasChildField', 'hasChild'), ('resultDatasource', '$hits'), ('resultMax', '$x')) +
                    '<dataSourceCount dataSource="$hits" toVariable="$found"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'tools', {9: BACK, 40: '<doCommand><pageCommand page="$this" commandName='
                                      '"getMenuCommandSelectedValue"><outputParams><param name="menuCommandSelectedValue" '
                                      'value="$picked"/></outputParams></pageCommand><goto stateId="1"/></doCommand>'})],
                   ''.join('<var name="$%s" type="string"/>' % v for v in (
                       'text len plain replaced part word md5 gdate fajr maghrib x saved app kernel today packed rows q '
                       'tree found picked'.split())) + ''.join('<var name="$%s" type="datasource"/>' % v for v in (
                           'ds', 'copy', 'areas', 'hits')))),
    705: ('<pages>' + lines('contact', '@contact_title', ['@welcome', r'\n', '$lang', ' ', '$langs', r'\n', '$lat', ' ',
            '$lng'], cmds(cmd(1, 'تماس', 'bottom'), cmd(2, 'پیامک', 'bottom'), cmd(3, 'موقعیت من', 'bottom'),
                          cmd(4, 'وبگاه', 'bottom'), cmd(5, 'English', 'bottom'), cmd(6, 'جدول اتوبوس', 'bottom'),
                          cmd(7, 'عکس', 'bottom'), cmd(8, 'کارت شهروندی', 'bottom'),
                          BACK_CMD),
                          ' containerStyle="notice"') +
          '<form id="card" caption="کارت شهروندی" textProfile="card">' + cmds(BACK_CMD) + '</form></pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="languages" toDataSourceName="$list"/>' +
                    sc('LanguageGet', ('toVariable', '$lang')) + sc('LanguageGetList', ('toDataSource', '$list')) +
                    '<dataSourceCount dataSource="$list" toVariable="$langs"/><set variable="$lat" value="-"/>'
                    '<set variable="$lng" value="-"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'contact', {1: '<doCommand>' + sc('PhoneCall', ('phoneNumber', '137')) + '</doCommand>',
                                        2: '<doCommand>' + sc('SMSSend', ('toPhone', '30001234'), ('message', 'درخواست نوبت')) + '</doCommand>',
                                        3: '<doCommand>' + sc('GpsConnect') + sc('GpsGetMyLocation', ('latitude', '$lat'), ('longitude', '$lng')) + '<goto stateId="1"/></doCommand>',
                                        4: '<doCommand>' + sc('gotoWebAddress', ('url', BASE + 'mashhad')) + '</doCommand>',
                                        7: '<doCommand>' + sc('selectImage', ('value', '$photo')) + '</doCommand>',
                                        8: goto(2),
                                        6: '<doCommand>' + sc('downloadWebAddress', ('url', BASE + 'files/bus.txt'), ('callDownloadedSignal', 'downloaded'), ('resultPath', '$lat')) + '</doCommand>',
                                        5: '<doCommand>' + sc('LanguageSet', ('languageIndex', '1')) +
                                           '<goto stateId="0"/></doCommand>', 9: BACK},
                         '<onSignals><signal name="downloaded"><doCommand><set variable="$lng" value="دریافت شد"/>'
                         '<goto stateId="1"/></doCommand></signal></onSignals>'),
                    show(2, 'card', {9: goto(1)})],
                   '<var name="$list" type="datasource"/>' + ''.join('<var name="$%s" type="string"/>' % v for v in (
                       'lang', 'langs', 'lat', 'lng', 'photo')))),
})

SERVICES += [(730, 7, 'قبض آب'), (731, 7, 'خلافی خودرو'), (732, 7, 'پیشخوان الکترونیک')]
MODULES.update({
    # web calls against the portal server (stubs/portalserver), membership, captcha
    730: ('<pages>' + text_page('bill', 'قبض آب', '$answer', cmds(BACK_CMD)) + '</pages>',
          workflow([portal_call(0, 'soap', 'GetWaterBill'),
                    show(1, 'bill', {9: BACK})], '<var name="$answer" type="string"/>')),
    731: ('<pages>' + text_page('fines', 'خلافی خودرو', '$answer', cmds(BACK_CMD)) + '</pages>',
          workflow([portal_call(0, 'captcha', 'GetCarFines'),
                    show(1, 'fines', {9: BACK})], '<var name="$answer" type="string"/>')),
    732: ('<pages>' + menu_page('desk', 'پیشخوان الکترونیک', [(1, 'استعلام پرونده ساختمانی'), (2, 'پیگیری درخواست'),
                                                             (3, 'ثبت درخواست'), (4, 'نقشه منطقه'),
                                                             (5, 'داروخانه های شبانه روزی')]) +
          text_page('answer', 'پاسخ سرور', '$answer', cmds(BACK_CMD)) +
          lines('file', 'پرونده ساختمانی', ['$answer', ' نشست: ', '$cookie'], cmds(BACK_CMD)) +
          text_page('map', 'نقشه منطقه', 'نقشه منطقه یک دریافت شد.', cmds(BACK_CMD)) +
          text_page('pharmacies', 'داروخانه های شبانه روزی', '$first', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'desk', {1: goto(1), 2: goto(2), 3: goto(3), 4: goto(4), 5: goto(7)}),
                    web_call(1, 'webServiceCall', 'soap', 'serviceName="file" methodName="GetBuildingFile" '
                             'methodNameSpace="urn:city-portal" SOAPAction="urn:city-portal/GetBuildingFile" '
                             'resultCookieVariable="$cookie"',
                             '<headerParams><param name="client" value="android"/></headerParams><outputParams>'
                             '<param name="fileNo" value="1402-583"/><customTag name="owner"><param name="name" '
                             'value="رضا احمدی"/><param name="nationalCode" value="0923456781"/></customTag>'
                             '<param name="builder" value="احمدی &amp; پسران"/></outputParams>', 10),
                    web_call(2, 'webRequestCall', 'echo', 'serviceName="track" method="GET"',
                             '<outputParams><param name="trackingNo" value="58213"/><param name="type" value="permit"/>'
                             '<param name="owner" value="رضا احمدی"/></outputParams>'),
                    web_call(3, 'webRequestCall', 'echo', 'serviceName="request" method="POST"',
                             '<outputParams><param name="subject" value="چراغ معیوب"/><param name="street" value="خیابان امام رضا"/></outputParams>'),
                    web_call(4, 'webRequestImageCall', 'image', 'serviceName="map" method="GET" resultVariable="$pic"',
                             '<outputParams><param name="w" value="120"/><param name="h" value="80"/><param name="color" value="2e7d32"/></outputParams>', 6),
                    show(5, 'answer', {9: goto(0)}), show(6, 'map', {9: goto(0)}),
                    '<action stateId="7"><doCommand><dataSourceSelect fromDataSourceName="pharmacies" toDataSourceName="$ds"/>'
                    '<datasourceFromWebServiceCall url="%sportal/list" serviceName="pharmacies" method="GET" toDatasource="$ds" '
                    'resultVariable="$xml" resultSignalName="answered" startFromIndex="0" useMemory="true"><outputParams>'
                    '<param name="region" value="9"/><param name="count" value="3"/></outputParams><defaultPath><node name="result"/>'
                    '<node name="items"/></defaultPath><fields><field toField="name" fromNode="name"/><field toField="phone" '
                    'fromNode="phone"/></fields></datasourceFromWebServiceCall></doCommand><onSignals><signal name="answered">'
                    '<doCommand><dataSourceCount dataSource="$ds" toVariable="$count"/><dataSourceSelectRow dataSource="$ds" '
                    'toVariable="$row" rowIndex="0"/><dataSourceRowGetFieldValue rowVariable="$row"><field name="name" '
                    'toVariable="$first"/></dataSourceRowGetFieldValue><goto stateId="8"/></doCommand></signal></onSignals></action>' % BASE,
                    show(8, 'pharmacies', {9: goto(0)}), show(10, 'file', {9: goto(0)})],
                   '<var name="$answer" type="string"/><var name="$pic" type="image"/><var name="$ds" type="datasource"/>'
                   '<var name="$xml" type="xmlvalue"/><var name="$count" type="int"/><var name="$row" type="datasourceRow"/>'
                   '<var name="$first" type="string"/><var name="$cookie" type="string"/>')),
})

# upload: a form whose send command posts its fields and the building plan (a PNG the
# module saves from its own picture) as multipart/form-data to the portal's upload service
PLAN = 'iVBORw0KGgoAAAANSUhEUgAAABgAAAAQCAIAAACDRijCAAAAIUlEQVR42mPgMkqgCmIAYtHUAxSiUYNGDRo1aGgaRBUEAMymqCgIos0SAAAAAElFTkSuQmCC'
SERVICES += [(733, 7, 'ارسال نقشه ساختمان')]
MODULES.update({
    733: ('<pages><form id="plan" caption="ارسال نقشه ساختمان">' + cmds(cmd(1, 'ارسال', 'bottom'), BACK_CMD) +
          '<elements><textbox name="owner" caption="نام مالک" language="persian" defaultValue="رضا احمدی"/>'
          '<textbox name="fileNo" caption="شماره پرونده" language="english" defaultValue="1402-583"/>'
          '<imageView name="picture" caption="نقشه ساختمان" img="%s" height="60" width="90"/></elements></form>' % PLAN +
          text_page('answer', 'پاسخ سرور', '$answer', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand>' + sc('base64ToBitmap', ('base64', PLAN), ('toVariable', '$img')) +
                    sc('saveImageToFile', ('fileName', 'plan.png'), ('image', '$img'), ('path', '$path')) +
                    '<setStringValue variable="$file">'
                    '<part value="file://"/><part value="$path"/></setStringValue><goto stateId="1"/></doCommand></action>',
                    show(1, 'plan', {1: '<doCommand>' + page_cmd('formGetElementValue', owner='$owner', fileNo='$fileNo') +
                                        '<goto stateId="2"/></doCommand>', 9: BACK}),
                    web_call(2, 'webRequestCall', 'upload', 'serviceName="plan" method="POST"', '<outputParams><param name="owner" value="$owner"/>'
                             '<param name="fileNo" value="$fileNo"/></outputParams><fileUpload name="plan" path="$file"/>', 3),
                    show(3, 'answer', {9: goto(1)})],
                   ''.join('<var name="$%s" type="string"/>' % v for v in ('answer', 'owner', 'fileNo', 'path', 'file')) +
                   '<var name="$img" type="image"/>')),
})

SERVICES += [(540, 5, 'اماکن شهری'), (580, 5, 'نقشه حرم مطهر')]
MODULES.update({
    # the city places database (tools/make_citydb.py), its categories and its search
    540: ('<pages>' + menu_page('places', 'اماکن شهری', [(1, 'فهرست اماکن'), (2, 'جستجوی اماکن')]) + '</pages>',
          workflow([show(0, 'places', {1: '<doCommand><systemCommand commandName="showCityDB"/></doCommand>',
                                       2: '<doCommand><systemCommand commandName="showCityDBSearch"/></doCommand>'})])),
    # the offline site map (tools/make_bookmap.py): the data source's places on a mapPage
    # with the group icon (a PNG in base64); commands 1 and 2 choose a route's start and end point,
    # 3 deletes the route
    580: ('<pages><mapPage id="haram" caption="نقشه حرم مطهر" isMapAdvance="false" groupData="$points" '
          'groupIcon="$icon" groupTitle="$group">' + cmds(cmd(1, 'مبدا', 'bottom'), cmd(2, 'مقصد', 'bottom'),
          cmd(3, 'حذف مسیر', 'bottom')) +
          '</mapPage></pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="haramPoints" '
                    'toDataSourceName="$points"/>' + sc('base64ToBitmap', ('base64', 'iVBORw0KGgoAAAANSUhEUgAAABQ'
                    'AAAAUCAIAAAAC64paAAAAGklEQVR42mNQSDhANmIY1TyqeVTzqOaB1QwAuH70EOrt3A0AAAAASUVORK5CYII='), ('toVariable', '$icon')) + '<set variable="$group" value="اماکن حرم"/><goto stateId="1"/>'
                    '</doCommand></action>', show(1, 'haram', {})],
                   '<var name="$points" type="datasource"/><var name="$icon" type="image"/><var name="$group" type="string"/>')),
})

# the widget's module, read as MobileServiceItem.getSimpleModuleItem reads it (contentType 3:
# s/s<id>/p<id>.x and w<id>.x, encoded for EncodeFileManager): it saves the next prayer time of the
# city to the text file that MainWidgetProvider shows.
WIDGET_MODULE = ('<pages></pages>', workflow(['<action stateId="0"><doCommand>' +
    sc('getNextPrayTime', ('latitude', '36.2605'), ('longitude', '59.6168'), ('toVariable', '$text')) +
    sc('saveToFile', ('fileName', 'widget.txt'), ('data', '$text')) + '</doCommand></action>'],
    '<var name="$text" type="string"/>'))

# page types of group 5: a gallery of photos from a data source, an image page, a
# text page with images and in-text search, a table page, a splash page, a camera page
SERVICES += [(520, 5, 'گالری تصاویر شهر'), (521, 5, 'نقشه شهر'), (522, 5, 'راهنمای شهر'),
             (523, 5, 'ساعات کار ادارات'), (524, 5, 'معرفی شهر'), (525, 5, 'گزارش تصویری')]
TABLE_523 = ('<table><thead><tr><td>اداره</td><td>شنبه تا چهارشنبه</td><td>پنجشنبه</td></tr></thead><tbody>'
             '<tr><td>شهرداری</td><td>7:30 تا 14:30</td><td>7:30 تا 12</td></tr>'
             '<tr><td>آب و فاضلاب</td><td>8 تا 15</td><td>تعطیل</td></tr></tbody></table>')
SEARCH = ('<pageCommand page="$this" commandName="startTextSearch"><outputParams>' + ''.join(
    '<param name="%s" value="%s"/>' % p for p in (('profile', 'textSearch'), ('editElement', 'word'),
    ('cancelElement', 'cancel'), ('okElement', 'ok'), ('nextElement', 'next'))) + '</outputParams></pageCommand>')
MODULES.update({
    520: ('<pages><gallery id="photos" caption="گالری تصاویر شهر" datasource="$photos" displayField="title" '
          'valueField="code" imageField="image" checkedValue="seen" columnsNumbers="3" mod="grid">'
          '<generic><commands defaultCommandId="1">' + cmd(1, 'نمایش', 'bottom') + BACK_CMD + '</commands></generic>'
          '</gallery>' + text_page('photo', '$title', 'این عکس در گالری تصاویر شهر است.', cmds(BACK_CMD)) + '</pages>',
          workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="photos" '
                    'toDataSourceName="$photos"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'photos', {1: '<doCommand><pageCommand page="$this" commandName="listviewGetSelectedTitle">'
                                          '<outputParams><param name="selectedTitle" value="$title"/></outputParams>'
                                          '</pageCommand><goto stateId="2"/></doCommand>', 9: BACK}),
                    show(2, 'photo', {9: goto(1)})],
                   '<var name="$photos" type="datasource"/><var name="$title" type="string"/>')),
    521: ('<pages><imagePage id="map" caption="نقشه شهر" image="" path="gfx/map.png" multiTouch="true">' +
          cmds(BACK_CMD) + '</imagePage></pages>', workflow([show(0, 'map', {9: BACK})])),
    522: ('<pages><textPage id="guide" caption="راهنمای شهر">' + cmds(cmd(1, 'جستجو', 'bottom'), BACK_CMD) +
          '<content><textPart value="باغ نادری در مرکز شهر است."/><image><smallImage src="gfx/map.png"/>'
          '<mediumImage src="gfx/map.png"/><largeImage src="gfx/map.png"/></image>'
          '<textPart value="باغ ملی کنار کتابخانه مرکزی است."/></content></textPage></pages>',
          workflow([show(0, 'guide', {1: '<doCommand>' + SEARCH + '</doCommand>', 9: BACK})],
                   '<var name="$word" type="string"/>')),
    523: ('<pages><tablePage id="hours" caption="ساعات کار ادارات"><content value="%s"/></tablePage></pages>'
          % TABLE_523.replace('<', '&lt;').replace('>', '&gt;'), workflow([show(0, 'hours', {})])),
    524: ('<pages><splashPage id="welcome" caption="معرفی شهر" src="gfx/welcome.png" waitingTime="200" nextState="1" '
          'backgroundColor="0xff2060a0"/>' + text_page('about', 'معرفی شهر', 'مشهد دومین شهر بزرگ ایران است.',
          cmds(BACK_CMD)) + '</pages>', workflow([show(0, 'welcome', {}), show(1, 'about', {9: BACK})])),
    525: ('<pages><cameraPage id="report" caption="گزارش تصویری"/></pages>', workflow([show(0, 'report', {})])),
})
# media from modules (group 7): a video and a sound on the card, the online video of the
# video server, the app's own clip, a panorama and the sound dialog over the shipped tone
def start_with(command):
    return workflow(['<action stateId="0"><doCommand>' + command + '</doCommand></action>'])
def play_sound(path):
    return sc('PlaySound', ('filePath', path), ('startFrom', '0'), ('endToPart', '0'), ('lastPosition', '$position'), *[(n + 'Signal', n) for n in ('play', 'stop', 'pause', 'endPart', 'next', 'preview', 'seekTo')], ('imagePlay', 'button_black_play.png'), ('imagePause', 'button_black_pause.png'), ('imageNext', 'playback_next_icon.png'), ('imagePrevious', 'playback_prev.png'))
SERVICES += [(760, 7, 'فیلم معرفی شهر'), (761, 7, 'فیلم زنده شهر'), (762, 7, 'پیام صوتی'), (763, 7, 'فیلم کوتاه'),
             (764, 7, 'نمای ۳۶۰ درجه میدان'), (765, 7, 'نوای شهر')]
MODULES.update({
    760: ('<pages></pages>', start_with(sc('videoPlayer', ('path', '/portal/city.mp4'), ('title', 'فیلم معرفی شهر')))),
    761: ('<pages></pages>', start_with(sc('playVideoOnline', ('url', BASE + 'video/movie2.mp4')))),
    762: ('<pages></pages>', start_with(sc('soundPlayer', ('path', '/portal/message.wav'), ('title', 'پیام صوتی')))),
    763: ('<pages></pages>', start_with(sc('RawVideoPage'))),
    764: ('<pages></pages>', start_with(sc('playPanorama', *[(f + 'Image', 'pano/%s.png' % f) for f in (
          'forward', 'back', 'left', 'right', 'up', 'down')]))),
    765: ('<pages>' + text_page('sound', 'نوای شهر', 'نوای کوتاه شهر را بشنوید.', cmds(
            cmd(1, 'پخش', 'bottom'), cmd(2, 'تا نیمه', 'bottom'), cmd(3, 'توقف', 'bottom'), cmd(4, 'پیام من', 'bottom'),
            BACK_CMD)) + '</pages>',
          workflow([show(0, 'sound', {1: '<doCommand>' + play_sound('snd/tone.wav') + '</doCommand>',
                                      2: '<doCommand>' + sc('PlaySoundSetEndToPart', ('endToPart', '250')) + '</doCommand>',
                                      3: '<doCommand>' + sc('StopSound') + '</doCommand>',
                                      4: '<doCommand>' + play_sound('file:///sdcard/portal/message.wav') + '</doCommand>',
                                      9: BACK})], '<var name="$position" type="string"/>')),
})

# the portal's system commands (ParentCustomSystemCommandRunner), one tools service a group.
# Each module runs its commands in an action state and shows the results ($variables) on a text page.
def sset(var, value):
    return '<set variable="%s" value="%s"/>' % (var, value)
def results(pid, caption, rows, commands=''):    # rows: (label, $variable); one line each
    return '<textPage id="%s" caption="%s">%s<content>%s</content></textPage>' % (pid, caption, commands, ''.join(
        '<textPart value="%s: "/><textPart value="%s"/><textPart value="\\n"/>' % r for r in rows))
def signals(on):                                 # on: {signal name: commands}
    return '<onSignals>%s</onSignals>' % ''.join(
        '<signal name="%s"><doCommand>%s</doCommand></signal>' % kv for kv in sorted(on.items()))
def act(state, commands, on={}):
    return '<action stateId="%d"><doCommand>%s</doCommand>%s</action>' % (state, commands, signals(on))
GO1 = '<goto stateId="1"/>'
SERVICES += [(800, 7, 'اطلاعات دستگاه'), (801, 7, 'اعداد و متن'), (802, 7, 'پرونده ها و تصاویر'),
             (803, 7, 'اشتراک گذاری'), (804, 7, 'پیام ها'), (805, 7, 'اتوماسیون اداری'),
             (806, 7, 'درباره شهرداری')]
DEVICE_CMDS = [(1, 'اجرای پرتال', sc('androidRunApplication', ('packageName', 'app.base'))),
               (2, 'نصب', sc('androidInstallApk', ('apkPath', '/sdcard/portal/update.apk'))),
               (3, 'حذف', sc('androidUnInstallApplication', ('packageName', 'app.base'))),
               (4, 'زنگ تلفن', sc('androidSetRington', ('path', '/sdcard/portal/azan.mp3'))),
               (5, 'صفحه عمودی', sc('RotationMode', ('rotationMode', '0'))),
               (6, 'شروع دوباره', sc('restartApp')), (7, 'پایان ماژول', sc('moduleFinished')),
               (8, 'بستن صفحه', sc('androidFinishPage')), (9, 'بازگشت', sc('backToPortal')),
               (10, 'خروج', sc('exit'))]
MODULES.update({
    800: ('<pages>' + results('device', 'اطلاعات دستگاه', [
            ('شناسه دستگاه', '$imei'), ('مدل', '$model'), ('سریال', '$serial'), ('کلید ویژه', '$key'),
            ('نسخه بسته', '$version'), ('نسخه ماژول', '$moduleVersion'), ('ماژول دریافت شده', '$downloaded'),
            ('پرتال نصب است', '$installed'), ('اینترنت', '$net')],
            cmds(*[cmd(k, t, 'bottom') for k, t, _ in DEVICE_CMDS])) + '</pages>',
          workflow([act(0, sc('getIMEI', ('toVariable', '$imei')) + sc('getDeviceModel', ('toVariable', '$model')) +
                        sc('getDeviceSerial', ('toVariable', '$serial')) +
                        sc('getPhoneSpecialKey', ('toVariable', '$key')) +
                        sc('getPackageVersion', ('packageVersion', '$version')) +
                        sc('GetModuleVersion', ('toVariable', '$moduleVersion')) +
                        sc('thisModuleIsDownloaded', ('to', '$downloaded')) +
                        sc('androidApplicationInstalled', ('packageName', 'app.base'),
                           ('installedSignal', 'yes'), ('notInstalledSignal', 'no')) +
                        sc('checkInternetConnection', ('connectedSignal', 'online'), ('noConnectedSignal', 'offline')) +
                        GO1,
                        {'yes': sset('$installed', 'بله'), 'no': sset('$installed', 'خیر'),
                         'online': sset('$net', 'وصل'), 'offline': sset('$net', 'قطع')}),
                    show(1, 'device', {k: do(c) for k, _, c in DEVICE_CMDS})],
                   var('$imei', '$model', '$serial', '$key', '$version', '$moduleVersion', '$downloaded',
                         '$installed', '$net'))),
    801: ('<pages>' + results('numbers', 'اعداد و متن', [
            ('کد ملی 0499370899', '$valid'), ('کد ملی 0499370898', '$invalid'), ('کد ملی 84575948', '$short'),
            ('کاف فارسی', '$word'), ('به هندی', '$hindi'), ('از هندی', '$latin'), ('عدد تصادفی', '$random'),
            ('جزء صحیح', '$floor'), ('سقف', '$ceil'), ('تصویر هوا', '$weather'), ('مقیاس', '$scale')],
            cmds(BACK_CMD)) + '</pages>',
          workflow([act(0, sc('checkNationalCode', ('variable', '0499370899'), ('result', '$valid')) +
                        sc('checkNationalCode', ('variable', '0499370898'), ('result', '$invalid')) +
                        sc('checkNationalCode', ('variable', '84575948'), ('result', '$short')) +
                        sset('$word', 'كتابخانه') + sc('changePersianK', ('title', '$word')) +
                        sc('numberToHindi', ('number', '1405'), ('toVariable', '$hindi')) +
                        sc('hindiToNumber', ('hindiNumber', '۱۲۵'), ('toVariable', '$latin')) +
                        sc('getRandomNumber', ('maximum', '10'), ('toVariable', '$random')) +
                        sc('getFloorNumber', ('variable', '17.8'), ('toVariable', '$floor')) +
                        sc('getCeilNumber', ('variable', '17.2'), ('toVariable', '$ceil')) +
                        sset('$weather', '20') + sc('getWeatherPicName', ('picId', '$weather'), ('outputVar', '$weather')) +
                        sc('setScale', ('scaleValue', '$scale')) +
                        sc('setTimer', ('year', '1405'), ('month', '9'), ('day', '22'), ('hours', '10'),
                           ('minutes', '30'), ('seconds', '0')) + GO1),
                    show(1, 'numbers', {9: BACK})],
                   var('$valid', '$invalid', '$short', '$word', '$hindi', '$latin', '$random', '$floor', '$ceil',
                         '$weather', '$scale'))),
})
LOGO = 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mNQSFgARwzEcQDMQxIBWLUzWAAAAABJRU5ErkJggg=='
def beside(var, name, to):                       # a file beside the saved image: its path with another name
    return sc('stringReplace', ('from', var), ('oldOne', 'logo.png'), ('newOne', name), ('to', to))
MODULES.update({
    802: ('<pages>' + results('files', 'پرونده ها و تصاویر', [
            ('یادداشت خوانده شده', '$note'), ('پس از حذف', '$after'), ('تصویر ذخیره شده', '$imgPath'),
            ('طول تصویر بازخوانی', '$copyLength')],
            cmds(cmd(1, 'نمایش تصویر', 'bottom'), cmd(2, 'باز کردن راهنما', 'bottom'),
                 cmd(3, 'پاک کردن راهنما', 'bottom'), BACK_CMD)) +
          results('guide', 'راهنمای باز شده', [('تعداد پرونده ها', '$count')], cmds(BACK_CMD)) + '</pages>',
          workflow([act(0, sc('saveToFile', ('fileName', '!note.txt'), ('data', 'قبض آب این ماه پرداخت شد')) +
                        sset('$img', 'logo.png') + sset('$copy', 'logo.png') + sset('$count', '0') +
                        sc('base64ToBitmap', ('base64', LOGO), ('toVariable', '$img')) +
                        sc('saveImageToFile', ('fileName', '!logo.png'), ('image', '$img'), ('path', '$imgPath')) +
                        beside('$imgPath', 'note.txt', '$notePath') +
                        sc('loadFromFile', ('fileName', '$notePath'), ('toVariable', '$note')) +
                        sc('addImage', ('key', 'logo'), ('image', '$img')) +
                        sc('fetchImage', ('key', 'logo'), ('image', '$copy')) +
                        sc('bitmapToBase64', ('image', '$copy'), ('toVariable', '$copyLength')) +
                        sc('getLength', ('variable', '$copyLength'), ('to', '$copyLength')) +
                        sc('resetImgTable') + sc('deleteFile', ('path', '$notePath')) + sset('$after', 'حذف شد') +
                        sc('loadFromFile', ('fileName', '$notePath'), ('toVariable', '$after')) +
                        beside('$imgPath', 'guide.zip', '$zipPath') + beside('$imgPath', 'guide', '$guidePath') +
                        sc('DisposeImages', ('logo', '$imgPath'), ('count', '$count')) + GO1),
                    show(1, 'files', {1: do(sc('openFile', ('fileName', '$imgPath'))),
                                      2: do(sc('UnzipPack', ('zipPath', '$zipPath'), ('unzipFolderName', 'guide'),
                                               ('message', 'در حال باز کردن بسته'), ('downloadSignal', 'unzipped'),
                                               ('countVariable', '$count'))),
                                      3: do(sc('deleteDirectory', ('path', '$guidePath'))), 9: BACK})
                    .replace('</showPage>', signals({'unzipped': '<goto stateId="2"/>'}) + '</showPage>'),
                    show(2, 'guide', {9: goto(1)})],
                   var('$note', '$after', '$imgPath', '$notePath', '$copyLength', '$zipPath', '$guidePath', '$count',
                         '$img', '$copy'))),
})
MODULES.update({
    803: ('<pages>' + results('share', 'اشتراک گذاری', [('متن حافظه', '$clip')],
            cmds(cmd(1, 'اشتراک', 'bottom'), cmd(2, 'ترجمه', 'bottom'), cmd(3, 'وبگاه شهرداری', 'bottom'),
                 cmd(4, 'نقشه', 'bottom'), BACK_CMD)) + '</pages>',
          workflow([act(0, sc('ClipboardCopyTo', ('text', 'کد پیگیری 4521')) + sc('ClipboardGetText', ('text', '$clip')) +
                        GO1),
                    show(1, 'share', {1: do(sc('ShareText', ('shareSubject', 'کد پیگیری'), ('shareBody', '$clip'))),
                                      2: do(sc('ShareTranslate', ('text', '$clip'), ('fromLanguage', 'fa'),
                                               ('toLanguage', 'en'), ('errorMessage', 'برنامه ترجمه نصب نیست'))),
                                      3: do(sc('gotoWebAddress', ('url', 'http://www.mashhad.ir/'))),
                                      4: do(sc('handleQRCode', ('QRCode', 'geo:36.2605,59.6168,15'))), 9: BACK})],
                   var('$clip'))),
})
def datasource(fields, rows):                    # ExirDataSource.fromByteArray: fields, nextId, rows (Config strings)
    def cs(t): return struct.pack('>i', len(t)) + t.encode('utf-16-be')
    o = struct.pack('>i', len(fields)) + b''.join(cs('%s,1,' % f) for f in fields)
    o += struct.pack('>ii', len(rows) + 1, len(rows))
    for n, row in enumerate(rows, 1):
        o += struct.pack('>i', n) + b''.join(cs(v) for v in row)
    return base64.b64encode(o).decode()
REGIONS = datasource(['title', 'icon', 'code'], [('منطقه یک', '', '1'), ('منطقه دو', '', '2'), ('منطقه ثامن', '', '3')])
TICKETS = datasource(['title', 'count'], [('بلیت اتوبوس', '5'), ('بلیت قطار شهری', '3'), ('بلیت پارک آبی', '2')])
def on_ok(signal, commands=''):
    return {signal: commands + '<goto stateId="1"/>'}
MODULES.update({
    804: ('<pages>' + results('dialogs', 'پیام ها', [('پاسخ', '$answer'), ('نام', '$name'), ('رضایت', '$rate'),
                                                    ('منطقه', '$region'), ('بلیت', '$ticket'), ('تعداد', '$ticketCount')],
            cmds(cmd(1, 'پرسش', 'bottom'), cmd(2, 'پرسش ساده', 'bottom'), cmd(3, 'نام', 'bottom'),
                 cmd(4, 'رضایت', 'bottom'), cmd(5, 'منطقه', 'bottom'), cmd(6, 'خرید بلیت', 'bottom'),
                 cmd(7, 'پیام', 'bottom'), BACK_CMD)) + '</pages>',
          workflow([act(0, sc('SetDefaultPath', ('profile', 'p/dialogs.xml')) +
                        sset('$question', 'آیا قبض این ماه را پرداخت کرده اید؟') + sset('$region', '2') +
                        ''.join(sset(v, '-') for v in ('$answer', '$name', '$rate', '$ticket', '$ticketCount')) +
                        sc('stringToDatasource', ('string', REGIONS), ('3', '$regions')) +
                        sc('stringToDatasource', ('string', TICKETS), ('3', '$tickets')) + GO1),
                    show(1, 'dialogs', {
                        1: do(sc('ShowDialogModal', ('profile', 'confirm'), ('okElement', 'ok'), ('cancelElement', 'no'),
                                 ('okSignal', 'yes'), ('cancelSignal', 'no'))),
                        2: do(sc('ShowDialogModalNonProfile', ('text', '$question'), ('okText', 'بله'), ('cancelText', 'خیر'),
                                 ('okSignal', 'yes'), ('cancelSignal', 'no'))),
                        3: do(sc('ShowDialogModalEditable', ('profile', 'name'), ('okElement', 'ok'),
                                 ('cancelElement', 'cancel'), ('editElement', 'edit'), ('okSignal', 'done'))),
                        4: do(sc('ShowDialogModalSlider', ('profile', 'slider'), ('okElement', 'ok'),
                                 ('cancelElement', 'cancel'), ('editElement', 'bar'), ('max', '10'), ('progress', '5'),
                                 ('toVariable', '$rate'), ('okSignal', 'done'))),
                        5: do(sc('ShowDialogRadioList', ('profile', 'list'), ('okElement', 'ok'), ('cancelElement', 'cancel'),
                                 ('editElement', 'items'), ('textElement', 'style'), ('displayField', 'title'),
                                 ('imageField', 'icon'), ('valueField', 'code'), ('toVariable', '$region'),
                                 ('dataSource', '$regions'), ('okSignal', 'done'))),
                        6: do(sc('callAdvancedDialog', ('profile', 'wheel'), ('datasource', '$tickets'), ('okElement', 'ok'),
                                 ('cancelElement', 'cancel'), ('editElement', 'tickets'), ('titleField', 'title'),
                                 ('countField', 'count'), ('defaultIndex', '0'), ('selectedIndex', '$ticket'),
                                 ('selectedCountIndex', '$ticketCount'), ('callSignallName', 'done'))),
                        7: do(sc('showMessage', ('message', 'قبض شما با موفقیت پرداخت شد'))), 9: BACK})
                    .replace('</showPage>', signals(dict(on_ok('yes', sset('$answer', 'بله')), **on_ok('no', sset('$answer', 'خیر')),
                                                         **on_ok('done'))) + '</showPage>')],
                   var('$question', '$answer', '$name', '$rate', '$region', '$ticket', '$ticketCount') +
                   '<var name="$regions" type="datasource"/><var name="$tickets" type="datasource"/>')),
})
MODULES.update({
    805: ('<pages>' + results('office', 'اتوماسیون اداری', [('کاربر', '$user'), ('نشست', '$cookie'), ('پاسخ', '$result')],
            cmds(BACK_CMD)) + '</pages>',
          workflow([act(0, sc('showAutomationLoginPage', ('resultStringVariable', '$result'),
                              ('resultCookieVariable', '$cookie'), ('resultUsernameVariable', '$user'),
                              ('resultPasswordVariable', '$pass'), ('automationUrl', BASE + 'automation/index.php'),
                              ('doSignal', 'loggedIn')), {'loggedIn': GO1}),
                    show(1, 'office', {9: BACK})],
                   var('$result', '$cookie', '$user', '$pass'))),
})
ABOUT = [(1, 'درباره شهرداری'), (2, 'پیام شهردار'), (3, 'تماس با ما')]
MODULES.update({
    806: ('<pages>' + menu_page('about', 'درباره شهرداری', ABOUT) + '</pages>',
          workflow([show(0, 'about', {k: do(sc('showAboutPage', ('id', str(k)))) for k, _ in ABOUT})])),
})

# Data sources of a module: {service: [(name, [(field, 'System.String' or 'System.Int32')], rows)]}
DATASOURCES = {
    520: [('photos', [('title', 'System.String'), ('code', 'System.Int32'), ('image', 'System.String'),
                      ('seen', 'System.Int32')],
           [('حرم مطهر', 1, 'gfx/g1.png', 0), ('باغ نادری', 2, 'gfx/g2.png', 1), ('کوه سنگی', 3, 'gfx/g3.png', 0)])],
}

DATASOURCES[602] = [('events', [('day', 'System.Int32'), ('month', 'System.Int32'), ('events', 'System.String'),
                      ('relwork', 'System.String'), ('isholiday', 'System.Int32')],
           [(1, 1, 'عید نوروز', 'دید و بازدید نوروزی', 1), (12, 1, 'روز جمهوری اسلامی', '', 1),
            (13, 1, 'روز طبیعت', 'گردش در باغ ملی', 1), (14, 3, 'رحلت امام خمینی', '', 1),
            (30, 9, 'شب یلدا', 'شب نشینی خانوادگی', 0), (22, 11, 'پیروزی انقلاب اسلامی', '', 1),
            (29, 12, 'روز ملی شدن صنعت نفت', '', 1)]),
          ('hijri', [('hijriYear', 'System.Int32'), ('dayNumbers', 'System.String')],
           # month lengths of the arithmetic Hijri calendar from 1432 (1 Muharram 1432 is 1389/09/16)
           [(y, ','.join(str(30 - m % 2 + (m == 11 and (14 + 11 * y) % 30 < 11)) for m in range(12)))
            for y in range(1432, 1451)])]

DATASOURCES.update({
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

DATASOURCES.update({
    703: [('parks', [('name', 'System.String'), ('area', 'System.Int32'), ('district', 'System.String')],
           [('پارک ملت', 30, 'مرکز'), ('کوهسنگی', 20, 'مرکز'), ('باغ نادری', 5, 'شمال')])],
    705: [('languages', [('title', 'System.String')], [])],
    704: [('holidays', [('title', 'System.String'), ('day', 'System.String')],
           [('نوروز', '1405/01/01'), ('روز طبیعت', '1405/01/13')]),
          ('areas', [('title', 'System.String'), ('code', 'System.Int32'), ('parent', 'System.Int32'),
                     ('hasChild', 'System.String')],
           [('مشهد', 1, 0, 'true'), ('منطقه ثامن', 2, 1, 'true'), ('حرم مطهر', 3, 2, 'false'),
            ('بازار رضا', 4, 2, 'false'), ('کوهسنگی', 5, 1, 'false')])],
})
# 732: the table its list call fills
DATASOURCES[732] = [('pharmacies', [('name', 'System.String'), ('phone', 'System.String')], [])]
# Primary indexes (ExirIndexManager, d<id>.x.idx) on int columns: table -> column.
INDEXES = {703: {'parks': 'area'}}

# the Tehran street map (a mapPage with isMapAdvance) and its places as markers
SERVICES += [(550, 5, 'نقشه تهران')]
PLACE_FIELDS = [('MapPointId', 'System.Int32'), ('Title', 'System.String'), ('x', 'System.String'),
                ('y', 'System.String'), ('Phone', 'System.String'), ('Website', 'System.String'),
                ('Description', 'System.String')]
DATASOURCES[550] = [('places', PLACE_FIELDS, [
    (1, 'برج میلاد', '51.3753', '35.7448', '02188697000', '', 'برج مخابراتی تهران'),
    (2, 'برج آزادی', '51.3380', '35.6997', '02166023951', '', 'نماد شهر تهران'),
    (3, 'بازار بزرگ', '51.4214', '35.6725', '', '', 'بازار سرپوشیده تهران'),
    (4, 'پارک ملت', '51.4156', '35.7796', '', '', 'بوستان شمال تهران')])]
MODULES[550] = (
    '<pages><mapPage id="map" caption="نقشه تهران" isMapAdvance="true" mapFileName="tehran" groupData="$places"'
    ' groupIcon="" groupTitle="$group" licenseKey="" startLongitude="51.3890" startLatitude="35.6892"'
    ' endLongitude="51.3890" endLatitude="35.6892"/></pages>',
    workflow(['<action stateId="0"><doCommand><dataSourceSelect fromDataSourceName="places" toDataSourceName="$places"/>'
              '<set variable="$group" value="مکان های دیدنی"/><goto stateId="1"/></doCommand></action>',
              show(1, 'map', {})],
             '<var name="$places" type="datasource"/><var name="$group" type="string"/>'))

def encoded(text):
    """The project's encoded text files (EncodeFileManager.readEncodedPath): a 4-byte little-endian
    count, then each UTF-16 unit low byte first, its low byte stored one higher on even positions
    and one lower on odd ones."""
    o = i(len(text))
    for n, ch in enumerate(text):
        lo = (ord(ch) & 255) + (1 if n % 2 == 0 else -1)
        assert 0 <= lo <= 255, ch
        o += bytes([lo, ord(ch) >> 8])
    return o

# The design profiles (ExirProfileManager, the settings' profile name + ".x"): the in-text search dialog.
PROFILES = ('<profiles><profile name="textSearch"><textbox name="word" text="$word"/><line orientation="horizontal">'
            '<textview name="ok" text="جستجو"/><textview name="next" text="بعدی"/><textview name="cancel" text="بستن"/>'
            '</line></profile><profile name="card" style="notice"><element text="کارت شهروندی مشهد"/>'
            '<element text="$lang"/></profile></profiles>')

# The language file LanguageManager reads (s/L.bin): each language's name and right-to-left flag,
# then the keys (lower case, sorted) each with one text per language. '@' keys are module attributes.
LANGUAGES = [('فارسی', True), ('English', False)]
KEYS = {'@contact_title': ('تماس با شهرداری', 'Contact the municipality'),
        '@welcome': ('به سامانه شهرداری مشهد خوش آمدید', 'Welcome to Mashhad municipality'),
        'ok': ('تایید', 'OK'), 'not_found': ('موردی یافت نشد', 'Nothing found'),
        'msg_server_not_exists': ('عدم دسترسي به سرويس', 'The service is not available'),
        'msg_error_in_connection': ('خطای اتصال به شبکه', 'Network error'),
        'msg_error_in_server': ('بروز خطای داخلی سرور', 'Server error'),
        'msg_wait_for_server': ('در حال ارتباط با سرور', 'Contacting the server'),
        'msg_error_recive_data': ('خطا در پردازش اطلاعات دریافتی', 'The received data is not valid'),
        'msg_in_download': ('در حال دانلود', 'Downloading'), 'msg_in_process': ('در حال پردازش', 'Processing'),
        'please_select_search_message': ('یک مورد را برای جستجو انتخاب کنید', 'Choose where to search'),
        'minimum_search_message': ('دست کم دو حرف بنویسید', 'Type at least two letters'),
        'search_sensitive_title': ('جستجوی دقیق', 'Exact search'),
        'search_details_title': ('جزئیات جستجو', 'Search details'),
        'search_in_title': ('جستجو در', 'Search in'), 'last_search_title': ('جستجوهای اخیر', 'Recent searches')}

def language_file():
    o = i(len(LANGUAGES)) + b''.join(s(t) + b(rtl) for t, rtl in LANGUAGES) + i(len(KEYS))
    return o + b''.join(s(k) + b''.join(s(v) for v in KEYS[k]) for k in sorted(KEYS))

# The styles ExirStyleManager reads (settings: style -> style.x), encoded as EncodeFileManager reads text.
STYLES = '<styles><style name="notice" backgroundColor="#FFF4D6" textColor="#5A3A00" paddingTop="8"/></styles>'

def value(t, v):
    return i(v) if t == 'System.Int32' else b(v) if t == 'System.Boolean' else s(v)

def data_file(tables, index=None):
    """ExirDataSourceManager.initDataSourcesAsStream: a table count; per table its name, a virtual flag,
    the row block's length (8 bytes), the columns (type and name) and the row block (a count, then
    each row's values in column order). With index (table -> int column), the index file instead:
    per table its name and keys, each key its column, type 1 (primary), row count and the rows'
    (value, offset of the row in the data file), sorted by value."""
    o, idx = i(len(tables)), []
    for name, cols, rows in tables:
        o += s(name) + b(False) + struct.pack('<q', len(b''.join(value(t, v) for row in rows
                                                           for (_, t), v in zip(cols, row))) + 4)
        o += i(len(cols)) + b''.join(s(t) + s(n) for n, t in cols) + i(len(rows))
        keys = []
        for row in rows:
            keys.append((row[[n for n, _ in cols].index(index[name])] if index and name in index else 0, len(o)))
            o += b''.join(value(t, v) for (_, t), v in zip(cols, row))
        if index and name in index:
            idx.append(s(name) + i(1) + s(index[name]) + i(1) + i(len(rows)) +
                       b''.join(i(k) + struct.pack('<q', off) for k, off in sorted(keys)))
    return i(len(idx)) + b''.join(idx) if index else o

def data_source_files(sid):
    """The module's data file (data_file) and its SQLite file with the rows, each table as
    ExirAndroidSqliteManager.createTable makes it."""
    ds = DATASOURCES.get(sid, [])
    path = os.path.join(root, data_path(sid)[1:] + '.s')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for name, fields, rows in ds:
        db.execute('CREATE TABLE "%s" ("id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, %s)' % (name, ', '.join(
            '"%s" %s' % (f, 'TEXT' if t == 'System.String' else 'INTEGER') for f, t in fields)))
        db.executemany('INSERT INTO "%s" (%s) VALUES (%s)' % (name, ', '.join('"%s"' % f for f, _ in fields),
                                                              ', '.join('?' * len(fields))), rows)
    db.commit()
    db.close()
    return data_file(ds)

def data_path(sid):
    return '/s/s%d/d%d.x' % (sid, sid)

def services():
    o = i(len(SERVICES))
    for sid, group, title in SERVICES:
        o += i(sid) + i(group) + i(1) + s(title) + i(0) + s('') + s(data_path(sid))
        o += s(MODULES[sid][0]) + s(MODULES[sid][1]) + s('1') + b(False)
    return o

def pray_times(lat=36.2605, lng=59.6168, zone=3.5, name='مشهد'):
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
    return out + bytes([len(name)]) + b''.join(struct.pack('>H', ord(ch)) for ch in name)

if sys.argv[1:2] in (['--menu'], ['--program']):
    with zipfile.ZipFile(sys.argv[3], 'w') as z:
        z.writestr('assets/s/s1.bin', options(int(sys.argv[2])) if sys.argv[1] == '--menu' else
                   options(program=int(sys.argv[2])))
    sys.exit()

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
# Each module's data sources and the SQLite file ExirAndroidSqliteManager copies out beside them
OWN_DATA = [580]                                   # its data source is written by tools/make_bookmap.py
own = [sid for sid, _, _ in SERVICES if sid not in OWN_DATA] + [WIDGET]
for sid in own:
    os.makedirs(os.path.dirname(os.path.join(root, data_path(sid)[1:])), exist_ok=True)
datas = [(data_path(sid)[1:], data_source_files(sid)) for sid in own]
datas += [('s/s%d/%s%d.x' % (WIDGET, k, WIDGET), encoded(x)) for k, x in zip('pw', WIDGET_MODULE)]
datas += [(data_path(sid)[1:] + '.idx', data_file(DATASOURCES[sid], index)) for sid, index in INDEXES.items()]
for path, data in [('s/s1.bin', options()), ('s/d.bin', services()), ('cal/ptt0.bin', pray_times()),
                   ('cal/ptt1.bin', pray_times(35.6892, 51.3890, name='تهران')),
                   ('profile.x', encoded(PROFILES)), ('s/L.bin', language_file()), ('style.x', encoded(STYLES))] + datas:
    os.makedirs(os.path.dirname(os.path.join(root, path)), exist_ok=True)
    open(os.path.join(root, path), 'wb').write(data)
    print(path, len(data), 'bytes')

g = os.path.join(root, 'global.x')
if os.path.exists(g):
    os.remove(g)
db = sqlite3.connect(g)
db.execute('CREATE TABLE setting (id INTEGER PRIMARY KEY, key TEXT, value TEXT)')
db.commit()
db.close()
print('global.x', os.path.getsize(g), 'bytes')
