#!/usr/bin/env python3
"""Writes the offline site map of the bookmap pages (the holy shrine of Mashhad) in src/main/assets,
in the formats its readers take (the IO format of tools/make_data.py: ints 4 bytes little-endian,
booleans 1 byte, strings an int length then UTF-16 units low byte first, each stored one higher):
  ps/m.bin          InfoManager: map type, title, zoom steps, centre, zarih-icon flag, default point,
                    doors-icon flag, the corners' longitudes and latitudes as strings; then colours
                    (ColorManager), groups (GroupsManager), zoom levels with their tile grids
                    (ZoomsManager), points (PointsManager) and lines (LinesManager)
  ps/f/L<z>/<row>_<col>.bin  the tiles of zoom level z (PNG, 256 x 256; MapViewer)
  ps/i/<group>.bin  group icons (0: the doors group of a full map); ps/im/d.bin, ps/im/z.bin the door and zarih icons
  map/*.png         the viewer's controls and popup (MapViewer.loadImages)
  s/s580/d580.x, .x.s  service 580's data source haramPoints (ExirDataSourceManager) and its
                    SQLite rows: the places the map page shows (ExirMapPageHolder.addOtherData)
Images are plain placeholders, one solid colour each.
Usage: python3 tools/make_bookmap.py   (from the project root)"""
import os, sqlite3, struct

import io_format
from io_format import i, b, s

def png(w, h, rgb):
    return io_format.png(w, h, (b'\0' + bytes([rgb >> 16, (rgb >> 8) & 255, rgb & 255]) * w) * h)

W, H = 1024, 768                                    # the largest zoom level, in map pixels
LON, LAT, SPAN_LON, SPAN_LAT = 59.6140, 36.2900, 0.0050, 0.0040    # top-left corner and size
CENTER = (512, 384)                                 # the zarih
COLORS = [('lblZarih', 0xc08000), ('lblPoints', 0x2060c0), ('lblDoor', 0x806040),
          ('lblMaleLine', 0x2040e0), ('lblFeMaleLine', 0xe02080), ('lblPublicLine', 0x20a040),
          ('lblLinePoint', 0x404040), ('lblBGColor', 0xe8e0d0), ('lblSelectedPoint', 0xff0000)]
GROUPS = [(1, 'اماکن حرم', [1, 2, 3]), (2, 'خدمات زائران', [2, 3])]
DOOR, OTHER, LINE = 1, 2, 3
# id, type, x, y, group, title, phone, description
POINTS = [(1, DOOR, 150, 384, 0, 'باب الرضا', '051-32001000', 'ورودی غربی حرم از بلوار امام رضا'),
          (2, DOOR, 874, 384, 0, 'باب الجواد', '051-32001001', 'ورودی شرقی حرم از خیابان نواب صفوی'),
          (3, OTHER, 512, 180, 1, 'صحن انقلاب', '', 'صحن شمالی با سقاخانه اسماعیل طلایی'),
          (4, OTHER, 512, 590, 1, 'صحن آزادی', '', 'صحن جنوبی روبروی ایوان طلای آزادی'),
          (5, OTHER, 300, 200, 1, 'صحن جمهوری', '', 'صحن شمال غربی'),
          (6, OTHER, 730, 580, 1, 'صحن قدس', '', 'صحن جنوب شرقی'),
          (7, OTHER, 300, 560, 2, 'کفشداری شماره یک', '051-32001020', 'کفشداری بانوان کنار صحن آزادی'),
          (8, LINE, 700, 200, 0, '', '', '')]
NONE, MALE, FEMALE = 0, 1, 2                        # line types (LinesItem None, Mal, Female)
# from, to (0: the zarih), weight, type, description
LINES = [(1, 5, 260, NONE, 'از باب الرضا به صحن جمهوری'), (5, 3, 220, NONE, 'از صحن جمهوری به صحن انقلاب'),
         (3, 8, 190, NONE, 'از صحن انقلاب به سمت شرق'), (8, 2, 270, NONE, 'تا باب الجواد'),
         (1, 0, 362, MALE, 'از باب الرضا به رواق دارالحفاظ'), (0, 2, 362, MALE, 'از رواق دارالولایه تا باب الجواد'),
         (1, 7, 240, FEMALE, 'از باب الرضا به کفشداری بانوان'), (7, 4, 215, FEMALE, 'از کفشداری به صحن آزادی'),
         (4, 6, 220, FEMALE, 'از صحن آزادی به صحن قدس'), (6, 2, 250, FEMALE, 'از صحن قدس تا باب الجواد')]
# description, step, real width and height, rows and columns of 256-pixel tiles
ZOOMS = [('کوچک', 1, 256, 192, 1, 1), ('متوسط', 2, 512, 384, 2, 2), ('بزرگ', 3, W, H, 3, 4)]

def lon(x): return LON + (x + .5) / W * SPAN_LON     # the middle of pixel x, as addOtherData projects
def lat(y): return LAT - (y + .5) / H * SPAN_LAT

def site():
    o = i(0) + s('حرم مطهر رضوی') + i(len(ZOOMS)) + i(CENTER[0]) + i(CENTER[1])
    o += b(True) + i(0) + b(True)                    # zarih icon, default point (the centre), doors icon
    o += b''.join(s('%.4f' % v) for v in (LON, LAT, LON + SPAN_LON, LAT - SPAN_LAT))
    o += i(len(COLORS)) + b''.join(s(k) + i(c) for k, c in COLORS)
    o += i(len(GROUPS)) + b''.join(i(g) + s(t) + i(len(st)) + b''.join(map(i, st)) for g, t, st in GROUPS)
    o += i(len(ZOOMS))
    for d, step, w, h, rows, cols in ZOOMS:
        o += s(d) + i(step) + i(0) + i(0) + i(w) + i(h) + i(w) + i(h) + i(rows) + i(cols)
        o += b''.join(i(r) + i(c) for r in range(1, rows + 1) for c in range(1, cols + 1))
    o += i(len(POINTS))
    for pid, kind, x, y, g, title, phone, desc in POINTS:
        o += i(pid) + i(kind) + i(x) + i(y)
        if kind != LINE:
            o += i(g) + s(title) + s(phone) + s('') + s(desc)
    return o + i(len(LINES)) + b''.join(i(f) + i(t) + i(w) + i(k) + s(d) for f, t, w, k, d in LINES)

FIELDS = ['Title', 'MapPointId', 'x', 'y', 'Phone', 'Website', 'Description']
def rows():
    return [(t, str(p), '%.7f' % lon(x), '%.7f' % lat(y), ph, '', d) for p, k, x, y, g, t, ph, d in POINTS if k != LINE]

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
files = {'ps/m.bin': site(), 'ps/i/0.bin': png(20, 20, 0x806040), 'ps/i/1.bin': png(20, 20, 0x2060c0), 'ps/i/2.bin': png(20, 20, 0x30a0a0),
         'ps/im/d.bin': png(20, 20, 0x806040), 'ps/im/z.bin': png(28, 28, 0xc08000)}
tile = 0
for d, step, w, h, rows_, cols in ZOOMS:
    for r in range(1, rows_ + 1):
        for c in range(1, cols + 1):
            tile += 1                               # distinct light colours, one a tile
            files['ps/f/L%d/%d_%d.bin' % (step, r, c)] = png(256, 256, 0xd0c0a0 + tile * 0x020305)
controls = [('modal', 240, 90, 0xfff8e0), ('cursor', 20, 20, 0xff0000), ('frontBack', 40, 30, 0x604020),
            ('frontRight', 40, 30, 0x704830), ('frontMidle', 60, 30, 0x805038), ('frontScroll', 40, 140, 0x303030),
            ('ball', 16, 16, 0xffd000), ('1x', 40, 20, 0x406080), ('2x', 40, 20, 0x507090), ('3x', 40, 20, 0x6080a0),
            ('4x', 40, 20, 0x7090b0), ('select2', 32, 12, 0x00c000), ('left', 24, 24, 0x900000),
            ('right', 24, 24, 0x009000), ('top', 24, 24, 0x000090), ('down', 24, 24, 0x909000)]
files.update(('map/%s.png' % n, png(w, h, c)) for n, w, h, c in controls)
# service 580's data source: a count, then name, virtual flag, row-block length (8 bytes), columns
files['s/s580/d580.x'] = i(1) + s('haramPoints') + b(False) + struct.pack('<q', 0) + i(len(FIELDS)) + b''.join(
    s('System.String') + s(f) for f in FIELDS)
for name, data in sorted(files.items()):
    os.makedirs(os.path.dirname(os.path.join(root, name)), exist_ok=True)
    open(os.path.join(root, name), 'wb').write(data)
db_path = os.path.join(root, 's/s580/d580.x.s')
if os.path.exists(db_path):
    os.remove(db_path)
db = sqlite3.connect(db_path)
db.execute('CREATE TABLE "haramPoints" ("id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, %s)' % ', '.join(
    '"%s" TEXT' % f for f in FIELDS))
db.executemany('INSERT INTO haramPoints (%s) VALUES (%s)' % (', '.join(FIELDS), ', '.join('?' * len(FIELDS))), rows())
db.commit()
db.close()
print(len(files) + 1, 'files,', sum(map(len, files.values())), 'bytes')
