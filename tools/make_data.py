#!/usr/bin/env python3
"""Writes the shipped data files in src/main/assets, in the byte format the app's readers take:
  s/s1.bin     options   (DBAdapterPortal.loadOptionsFromFile, GroupItem.load, Theme.load, Menu.load)
  s/d.bin      services  (DBAdapterPortal.loadFromFile) with their module XML inline
  s/s<id>/d<id>.x, .x.s  each service's data sources (DATASOURCES) and its SQLite file
  s/s<id>/d<id>.x.idx    its indexes (INDEXES), which ExirIndexManager loads
  s/L.bin      the language file (LanguageManager.loadOptionsFromFile)
  style.x      the styles (ExirStyleManager.loadFromFile), encoded as EncodeFileManager reads
  profile.x    the design profiles (ExirProfileManager.loadFromFile), encoded the same way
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
            (701, 7, 'نوبت دهی شهرداری'), (702, 7, 'محاسبه عوارض'), (703, 7, 'پارک های شهر'),
            (704, 7, 'ابزار متن و تاریخ'), (705, 7, 'تماس با شهرداری')]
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
def show(state, page, on, signals=''):          # on: {command id: doCommand}; signals: an <onSignals>
    return '<showPage stateId="%d" pageId="%s">%s<onCommands>%s</onCommands></showPage>' % (
        state, page, signals, ''.join('<command id="%d">%s</command>' % (k, v) for k, v in sorted(on.items())))
def workflow(states, var='', functions=''):
    return '<workflow><globalVars>%s</globalVars><workflowActions>%s</workflowActions>%s</workflow>' % (
        var, ''.join(states), functions)
BACK_CMD = cmd(9, 'بازگشت', 'bottom')
ZONES_XML = '&lt;city&gt;&lt;zone code=&quot;11&quot;&gt;مرکز&lt;/zone&gt;&lt;zone code=&quot;12&quot;&gt;شمال&lt;/zone&gt;&lt;/city&gt;'
def system(name, params):
    return '<systemCommand commandName="%s"><outputParams>%s</outputParams></systemCommand>' % (
        name, ''.join('<param name="%s" value="%s"/>' % p for p in params))
def lines(pid, caption, values, commands='', attrs=''):   # a text page of textParts (literals and $variables)
    return '<textPage id="%s" caption="%s"%s>%s<content>%s</content></textPage>' % (
        pid, caption, attrs, commands, ''.join('<textPart value="%s"/>' % v for v in values))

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
    # issue 14: the engine's own jobs. A page of lines shows its results ($variables and text).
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
                    system('searchInDatasourceOfTree', [('phrase', '$q'), ('datasource', '$tree'), ('titleField', 'title'),
                                                        ('valueField', 'code'), ('parentField', 'parent'),
                                                        ('hasChildField', 'hasChild'), ('resultDatasource', '$hits'),
                                                        ('resultMax', '$x')]) +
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
                    system('LanguageGet', [('toVariable', '$lang')]) + system('LanguageGetList', [('toDataSource', '$list')]) +
                    '<dataSourceCount dataSource="$list" toVariable="$langs"/><set variable="$lat" value="-"/>'
                    '<set variable="$lng" value="-"/><goto stateId="1"/></doCommand></action>',
                    show(1, 'contact', {1: '<doCommand>' + system('PhoneCall', [('phoneNumber', '137')]) + '</doCommand>',
                                        2: '<doCommand>' + system('SMSSend', [('toPhone', '30001234'),
                                                                              ('message', 'درخواست نوبت')]) + '</doCommand>',
                                        3: '<doCommand>' + system('GpsConnect', []) + system('GpsGetMyLocation', [
                                            ('latitude', '$lat'), ('longitude', '$lng')]) + '<goto stateId="1"/></doCommand>',
                                        4: '<doCommand>' + system('gotoWebAddress', [('url', BASE + 'mashhad')]) + '</doCommand>',
                                        7: '<doCommand>' + system('selectImage', [('value', '$photo')]) + '</doCommand>',
                                        8: goto(2),
                                        6: '<doCommand>' + system('downloadWebAddress', [
                                            ('url', BASE + 'files/bus.txt'), ('callDownloadedSignal', 'downloaded'),
                                            ('resultPath', '$lat')]) + '</doCommand>',
                                        5: '<doCommand>' + system('LanguageSet', [('languageIndex', '1')]) +
                                           '<goto stateId="0"/></doCommand>', 9: BACK},
                         '<onSignals><signal name="downloaded"><doCommand><set variable="$lng" value="دریافت شد"/>'
                         '<goto stateId="1"/></doCommand></signal></onSignals>'),
                    show(2, 'card', {9: goto(1)})],
                   '<var name="$list" type="datasource"/>' + ''.join('<var name="$%s" type="string"/>' % v for v in (
                       'lang', 'langs', 'lat', 'lng', 'photo')))),
}

def data_path(sid):
    return '/s/s%d/d%d.x' % (sid, sid)

# Each module's data sources: table name, columns (type, name), rows. Modules not named have none.
DATASOURCES = {
    703: [('parks', [('System.String', 'name'), ('System.Int32', 'area'), ('System.String', 'district')],
           [('پارک ملت', 30, 'مرکز'), ('کوهسنگی', 20, 'مرکز'), ('باغ نادری', 5, 'شمال')])],
    705: [('languages', [('System.String', 'title')], [])],
    704: [('holidays', [('System.String', 'title'), ('System.String', 'day')],
           [('نوروز', '1405/01/01'), ('روز طبیعت', '1405/01/13')]),
          ('areas', [('System.String', 'title'), ('System.Int32', 'code'), ('System.Int32', 'parent'),
                     ('System.String', 'hasChild')],
           [('مشهد', 1, 0, 'true'), ('منطقه ثامن', 2, 1, 'true'), ('حرم مطهر', 3, 2, 'false'),
            ('بازار رضا', 4, 2, 'false'), ('کوهسنگی', 5, 1, 'false')])],
}

def value(t, v):
    return i(v) if t == 'System.Int32' else b(v) if t == 'System.Boolean' else s(v)

# Primary indexes (ExirIndexManager, d<id>.x.idx) on int columns: table -> column.
INDEXES = {703: {'parks': 'area'}}

def data_file(tables, index=None):
    """ExirDataSourceManager.initDataSourcesAsStream: a table count; per table its name, a virtual flag,
    the row block's length (8 bytes), the columns (type and name) and the row block (a count, then
    each row's values in column order). With index (table -> int column), the index file instead:
    per table its name and keys, each key its column, type 1 (primary), row count and the rows'
    (value, offset of the row in the data file), sorted by value."""
    o, idx = i(len(tables)), []
    for name, cols, rows in tables:
        o += s(name) + b(False) + struct.pack('<q', len(b''.join(value(t, v) for row in rows
                                                           for (t, _), v in zip(cols, row))) + 4)
        o += i(len(cols)) + b''.join(s(t) + s(n) for t, n in cols) + i(len(rows))
        keys = []
        for row in rows:
            keys.append((row[[n for _, n in cols].index(index[name])] if index and name in index else 0, len(o)))
            o += b''.join(value(t, v) for (t, _), v in zip(cols, row))
        if index and name in index:
            idx.append(s(name) + i(1) + s(index[name]) + i(1) + i(len(rows)) +
                       b''.join(i(k) + struct.pack('<q', off) for k, off in sorted(keys)))
    return i(len(idx)) + b''.join(idx) if index else o

def sqlite_file(tables):
    """The module's SQLite file: each table as ExirAndroidSqliteManager.createTable makes it, with its rows."""
    path = '/tmp/make_data_%d.s' % os.getpid()
    db = sqlite3.connect(path)
    for name, cols, rows in tables:
        db.execute('CREATE TABLE "%s" ("id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,%s)' % (
            name, ','.join('"%s" %s' % (n, 'TEXT' if t == 'System.String' else 'INTEGER') for t, n in cols)))
        db.executemany('INSERT INTO "%s" (%s) VALUES (%s)' % (name, ','.join(n for _, n in cols),
                                                           ','.join('?' * len(cols))), rows)
    db.commit()
    db.close()
    data = open(path, 'rb').read() if tables else b''
    os.remove(path)
    return data

def services():
    o = i(len(SERVICES))
    for sid, group, title in SERVICES:
        o += i(sid) + i(group) + i(1) + s(title) + i(0) + s('') + s(data_path(sid))
        o += s(MODULES[sid][0]) + s(MODULES[sid][1]) + s('1') + b(False)
    return o

# The language file LanguageManager reads (s/L.bin): each language's name and right-to-left flag,
# then the keys (lower case, sorted) each with one text per language. '@' keys are module attributes.
LANGUAGES = [('فارسی', True), ('English', False)]
KEYS = {'@contact_title': ('تماس با شهرداری', 'Contact the municipality'),
        '@welcome': ('به سامانه شهرداری مشهد خوش آمدید', 'Welcome to Mashhad municipality'),
        'ok': ('تایید', 'OK'), 'not_found': ('چیزی پیدا نشد', 'Nothing found'),
        'msg_server_not_exists': ('سرویس در دسترس نیست', 'The service is not available'),
        'msg_error_in_connection': ('خطای اتصال به شبکه', 'Network error'),
        'msg_error_in_server': ('خطا در سرور', 'Server error'),
        'msg_wait_for_server': ('در حال ارتباط با سرور', 'Contacting the server'),
        'msg_error_recive_data': ('خطا در پردازش اطلاعات دریافتی', 'The received data is not valid'),
        'msg_in_download': ('در حال دانلود', 'Downloading'), 'msg_in_process': ('در حال پردازش', 'Processing'),
        'please_select_search_message': ('یک مورد را برای جستجو انتخاب کنید', 'Choose where to search'),
        'minimum_search_message': ('دست کم دو حرف بنویسید', 'Type at least two letters'),
        'search_sensitive_title': ('جستجوی دقیق', 'Exact search'),
        'search_details_title': ('جزئیات جستجو', 'Search details'),
        'search_in_title': ('جستجو در', 'Search in'), 'last_search_title': ('جستجوهای اخیر', 'Recent searches')}

# The styles ExirStyleManager reads (settings: style -> style.x), stored the way EncodeFileManager reads
# text: a length, then each character's code one higher and one lower by turns, low byte first.
STYLES = '<styles><style name="notice" backgroundColor="#FFF4D6" textColor="#5A3A00" paddingTop="8"/></styles>'

# The design profiles ExirProfileManager reads (settings: profile -> profile.x), encoded the same way.
PROFILES = ('<profiles><profile name="card" style="notice"><element text="کارت شهروندی مشهد"/>'
            '<element text="$lang"/></profile></profiles>')

def encoded(text):
    o = i(len(text))
    for n, ch in enumerate(text):
        v = ord(ch) + (1 if n % 2 == 0 else -1)
        o += bytes([v & 255, v >> 8])
    return o

def language_file():
    o = i(len(LANGUAGES)) + b''.join(s(t) + b(rtl) for t, rtl in LANGUAGES) + i(len(KEYS))
    return o + b''.join(s(k) + b''.join(s(v) for v in KEYS[k]) for k in sorted(KEYS))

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
# Each module's data sources and the SQLite file ExirAndroidSqliteManager copies out beside them.
datas = [(data_path(sid)[1:] + ext, f(DATASOURCES.get(sid, []))) for sid, _, _ in SERVICES
         for ext, f in (('', data_file), ('.s', sqlite_file))]
datas += [(data_path(sid)[1:] + '.idx', data_file(DATASOURCES[sid], index)) for sid, index in INDEXES.items()]
for path, data in [('s/s1.bin', options()), ('s/d.bin', services()), ('cal/ptt0.bin', pray_times()),
                   ('s/L.bin', language_file()), ('style.x', encoded(STYLES)),
                   ('profile.x', encoded(PROFILES))] + datas:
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
