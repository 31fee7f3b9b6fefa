#!/usr/bin/env python3
"""Writes the shipped data files in src/main/assets, in the byte format the app's readers take:
  s/s1.bin     options   (DBAdapterPortal.loadOptionsFromFile, GroupItem.load, Theme.load, Menu.load)
  s/d.bin      services  (DBAdapterPortal.loadFromFile) with their module XML inline
  s/s<id>/d<id>.x, .x.s  each service's data sources (none) and its empty SQLite file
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
            (730, 7, 'قبض آب'), (731, 7, 'خلافی خودرو'), (732, 7, 'پیشخوان الکترونیک')]
FONT = 'BYekan.ttf'

def options(menu_type=3, program=0):
    o = s(BASE + 'portal/') + i(0) + b(False) + b(False)           # defURL, cal, showChat, doDebug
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
    # issues 15-17: web calls against the portal server (stubs/portalserver), membership, captcha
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
          text_page('map', 'نقشه منطقه', 'نقشه منطقه یک دریافت شد.', cmds(BACK_CMD)) +
          text_page('pharmacies', 'داروخانه های شبانه روزی', '$first', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'desk', {1: goto(1), 2: goto(2), 3: goto(3), 4: goto(4), 5: goto(7)}),
                    web_call(1, 'webServiceCall', 'soap', 'serviceName="file" methodName="GetBuildingFile" '
                             'methodNameSpace="urn:city-portal" SOAPAction="urn:city-portal/GetBuildingFile"',
                             '<headerParams><param name="client" value="android"/></headerParams><outputParams>'
                             '<param name="fileNo" value="1402-583"/><customTag name="owner"><param name="name" '
                             'value="رضا احمدی"/><param name="nationalCode" value="0923456781"/></customTag></outputParams>'),
                    web_call(2, 'webRequestCall', 'echo', 'serviceName="track" method="GET"',
                             '<outputParams><param name="trackingNo" value="58213"/><param name="type" value="permit"/></outputParams>'),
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
                    show(8, 'pharmacies', {9: goto(0)})],
                   '<var name="$answer" type="string"/><var name="$pic" type="image"/><var name="$ds" type="datasource"/>'
                   '<var name="$xml" type="xmlvalue"/><var name="$count" type="int"/><var name="$row" type="datasourceRow"/>'
                   '<var name="$first" type="string"/>')),
    401: ('<pages>' + menu_page('centers', 'مراکز فرهنگی', [(1, 'کتابخانه مرکزی'), (2, 'تالار شهر')]) +
          text_page('c1', 'کتابخانه مرکزی', 'کتابخانه مرکزی هر روز باز است.', cmds(BACK_CMD)) +
          text_page('c2', 'تالار شهر', 'برنامه های تالار شهر هر هفته اعلام می شود.', cmds(BACK_CMD)) + '</pages>',
          workflow([show(0, 'centers', {1: goto(1), 2: goto(2)}), show(1, 'c1', {9: goto(0)}),
                    show(2, 'c2', {9: goto(0)})])),
}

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
# Each module's data sources (ExirDataSourceManager.initDataSourcesAsStream: a count, then the tables) and
# the SQLite file ExirAndroidSqliteManager copies out beside them (empty: no tables).
# 732 has one table that its list call fills: name, then stored (not virtual), no rows, its columns
TABLES = {732: i(1) + s('pharmacies') + b(False) + bytes(8) + i(2) + s('System.String') + s('name') +
               s('System.String') + s('phone')}
datas = [(data_path(sid)[1:] + ext, d) for sid, _, _ in SERVICES
         for ext, d in (('', TABLES.get(sid, i(0))), ('.s', b''))]
for path, data in [('s/s1.bin', options()), ('s/d.bin', services()), ('cal/ptt0.bin', pray_times()),
                   ('cal/ptt1.bin', pray_times(35.6892, 51.3890, name='تهران'))] + datas:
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
