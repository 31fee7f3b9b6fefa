#!/usr/bin/env python3
"""Writes the city places database in src/main/assets/cdb, in the byte format its readers take
(the IO format of tools/make_data.py: ints 4 bytes little-endian, strings an int length then
UTF-16 units low byte first, each stored one higher):
  cdb/mnu.bin     the menu (MnuManager): a count, then per node id, parent (-1 at the top), title
  cdb/<id>i.bin   the places of a leaf category (CityInfoManager): a count, then per place
                  id, name, phone, address
  cdb/fi.bin      the search index (CityDBSearchPage): a count, then per leaf category its id and
                  its top-level category
Usage: python3 tools/make_citydb.py   (from the project root)"""
import os

from io_format import i, s

# top-level category -> its leaf categories -> their places (name, phone, address)
CITY = [(1, 'درمانی', [
            (11, 'بیمارستان ها', [('بیمارستان امام رضا', '051-38543031', 'میدان ده دی'),
                                  ('بیمارستان قائم', '051-38012000', 'خیابان احمدآباد')]),
            (12, 'داروخانه ها', [('داروخانه شبانه روزی رازی', '051-38411222', 'خیابان امام خمینی'),
                                 ('داروخانه هلال احمر', '051-37651100', 'بلوار وکیل آباد')])]),
        (2, 'آموزشی', [
            (21, 'دانشگاه ها', [('دانشگاه فردوسی', '051-38806000', 'میدان آزادی'),
                                ('دانشگاه علوم پزشکی', '051-38412081', 'خیابان دانشگاه')]),
            (22, 'کتابخانه ها', [('کتابخانه مرکزی آستان قدس', '051-32232123', 'حرم مطهر'),
                                 ('کتابخانه ملک', '051-32225212', 'خیابان طبرسی')])]),
        (3, 'اقامتی', [
            (31, 'هتل ها', [('هتل پارس', '051-38689000', 'بلوار وکیل آباد'),
                            ('هتل هما', '051-38009999', 'خیابان هاشمیه')]),
            (32, 'زائرسراها', [('زائرسرای رضوی', '051-32250000', 'خیابان شیرازی')])])]

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'cdb')
os.makedirs(root, exist_ok=True)
menu = [(top, -1, title) for top, title, _ in CITY] + [(leaf, top, title) for top, _, leaves in CITY
                                                       for leaf, title, _ in leaves]
files = {'mnu.bin': i(len(menu)) + b''.join(i(n) + i(p) + s(t) for n, p, t in menu)}
index = [(leaf, top) for top, _, leaves in CITY for leaf, _, _ in leaves]
files['fi.bin'] = i(len(index)) + b''.join(i(leaf) + i(top) for leaf, top in index)
for top, _, leaves in CITY:
    for leaf, _, places in leaves:
        files['%di.bin' % leaf] = i(len(places)) + b''.join(
            i(leaf * 100 + k) + s(n) + s(ph) + s(a) for k, (n, ph, a) in enumerate(places, 1))
for name, data in sorted(files.items()):
    open(os.path.join(root, name), 'wb').write(data)
    print('cdb/' + name, len(data), 'bytes')
