#!/usr/bin/env python3
"""Writes the sample book data in src/main/assets, in the formats the app's readers take:
  c/na/{1..4}.i        Nahj index of a part: UTF-8 with a BOM (the reader drops the first char),
                       titles joined by '+' (NahjIndexPage, NahjContentSearcher)
  c/na/1-T-N.c         Nahj text of entry N of index file T, same encoding; 2-T-N.c its translation;
                       every entry that NahjContentSearcher walks (241 sermons, 79 letters,
                       480 sayings, 9 rare words)
  c/sa/0/N.bin         Sahife chapter N (1..54), IO.readString: an int length (4 bytes little-endian)
                       then UTF-16 units low byte first, each stored one higher;
                       c/sa/f/(N+84).c its translation, same format (SahifeSearcher, SahifeBook)
  ghazal.s3db          the ghazal database DBAdapterGhazal reads (HafezBook installs it)
Usage: python3 tools/make_books.py   (from the project root)"""
import os, sqlite3

from io_format import s as io_string

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')

def put(path, data):
    path = os.path.join(root, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

# The searches fold the typed query to the Persian letters (SamaUtils.currectParsiText: Arabic yeh
# and kaf to Persian) and match the stored text as it is, so the texts are written in those letters.
def fold(t): return t.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9')

def utf8(t): return ('\ufeff' + fold(t)).encode('utf-8')

# Nahj: file T holds the part NahjBook lists at category id 0 -> 1, 1 -> 3, 2 -> 4, 3 -> 2, with
# as many entries as NahjContentSearcher walks in that part.
PARTS = {1: ('خطبه', 241), 2: ('کلمه غریب', 9), 3: ('نامه', 79), 4: ('حکمت', 480)}
for t, (name, count) in PARTS.items():
    put('c/na/%d.i' % t, utf8('+'.join('%s %d' % (name, n) for n in range(1, count + 1))))
    for n in range(1, count + 1):
        put('c/na/1-%d-%d.c' % (t, n), utf8('اَلْحَمْدُ لِلَّهِ، <%s %d> نَصٌّ لِلتَّجْرِبَةِ' % (name, n)))
        put('c/na/2-%d-%d.c' % (t, n), utf8('ستایش از آن خداست؛ ترجمه %s %d' % (name, n)))

for n in range(1, 55):
    put('c/sa/0/%d.bin' % n, io_string(fold('بِسْمِ اللَّهِ الرَّحْمَنِ الرَّحِيمِ\nاَلدُّعَاءُ رَقْمُ %d' % n)))
    put('c/sa/f/%d.c' % (n + 84), io_string(fold('به نام خداوند بخشنده مهربان\nترجمه دعای %d' % n)))

db_path = os.path.join(root, 'ghazal.s3db')
if os.path.exists(db_path):
    os.remove(db_path)
db = sqlite3.connect(db_path)
db.executescript('''
PRAGMA page_size = 1024;
CREATE TABLE poet (_id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE poem (_id INTEGER PRIMARY KEY, poet_id INTEGER, poem_name TEXT);
CREATE TABLE verse (_id INTEGER PRIMARY KEY, poem_id INTEGER, "order" INTEGER, postion INTEGER, versr_text TEXT);
CREATE TABLE bookmark (_id INTEGER PRIMARY KEY, text TEXT, poem_id INTEGER);
CREATE TABLE continueReading (text TEXT, poem_id INTEGER);
INSERT INTO poet VALUES (1, 'حافظ', '');
INSERT INTO continueReading VALUES ('غزل شماره 1', 1);
''')
vid = 0
for p in (1, 2, 3):
    db.execute('INSERT INTO poem VALUES (?, 1, ?)', (p, 'غزل %d' % p))
    for order in (1, 2):
        for pos in (0, 1):
            vid += 1
            db.execute('INSERT INTO verse VALUES (?, ?, ?, ?, ?)',
                       (vid, p, order, pos, 'غزل %d بیت %d مصراع %d' % (p, order, pos + 1)))
db.commit()
db.execute('VACUUM')
db.close()
print('written under', os.path.normpath(root))
