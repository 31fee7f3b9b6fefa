#!/usr/bin/env python3
"""Writes the shipped data files in src/main/assets, in the byte format the app's readers take:
  s/s1.bin     options   (DBAdapterPortal.loadOptionsFromFile, GroupItem.load, Theme.load, Menu.load)
  s/d.bin      services  (DBAdapterPortal.loadFromFile)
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
GROUPS = [(1, 'خدمات شهری'), (2, 'گردشگری'), (3, 'اخبار'), (4, 'فرهنگی')]
SERVICES = [(101, 1, 'عوارض نوسازی'), (102, 1, 'مناطق شهرداری'), (201, 2, 'جاذبه های دیدنی'),
            (301, 3, 'اخبار شهر'), (401, 4, 'مراکز فرهنگی')]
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

def services():
    o = i(len(SERVICES))
    for sid, group, title in SERVICES:
        o += i(sid) + i(group) + i(1) + s(title) + i(0) + s('') + s('')
        o += s('<pages/>') + s('<workflow><workflowActions/></workflow>') + s('1') + b(False)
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
for path, data in (('s/s1.bin', options()), ('s/d.bin', services()), ('cal/ptt0.bin', pray_times())):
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
